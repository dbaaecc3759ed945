/*
 * Bridges string-based calls into Java: reads a static field or invokes a public static method
 * chosen by class and member name and returns a JSON string with isSuccess and res, or dispatches
 * a fixed set of names to ToolActivity helpers. Execute turns a separator-joined argument string
 * into the target method's parameter types through Convert. Reflection failures come back as
 * isSuccess false with the exception text instead of being thrown, while a JSONException from
 * building the result can still escape.
 */
package com.pridevio.game;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionHelper {
	
	/**
	 * Scans declared fields in order and reads the first whose name matches, with a null receiver,
	 * so only a static field succeeds; an instance or inaccessible match throws and is reported as
	 * a failure. When none match, res lists every declared field name, each followed by ";".
	 */
	public static String ReadStaticField(String className, String fieldName,
			String args) throws JSONException {
		JSONObject obj = new JSONObject(); 


		StringBuilder fieldNames = new StringBuilder();
		try {
			Class<?> c = Class.forName(className);
			Field[] fs = c.getDeclaredFields();
			for (Field f : fs) {
				fieldNames.append(f.getName());
				fieldNames.append(";");


				if (f.getName().equals(fieldName)) {
					Object value = f.get(null);


					obj.put("isSuccess", true);
					obj.put("res", value.toString());

					return obj.toString();
				}

			}
			
		} catch (Exception e) {
			obj.put("isSuccess", false);
			obj.put("res", e.toString());
			
			return obj.toString();
		}
		obj.put("isSuccess", false);
		obj.put("res", "not found field.field name:" + fieldName
				+ " we have:" + fieldNames.toString());
			
		return obj.toString();
	}
	
	public static String Execute(String className, String funcName, String args) throws JSONException {
		JSONObject obj = new JSONObject(); 


		StringBuilder methodNames = new StringBuilder();
		try {
			Class<?> c = Class.forName(className);
			// getMethods lists public methods, inherited ones included; the first one with a
			// matching name is invoked, so overloads are not told apart by their arguments.
			Method[] ms = c.getMethods();
			for (Method m : ms) {
				methodNames.append(m.getName());


				if (m.getName().equals(funcName)) {
					Object[] objs = null;
					// An empty args string leaves objs null, which invoke treats as no arguments.
					// Otherwise args is split and one piece is converted per parameter, e.g.
					// "5*#7370#abc" for (int, String) gives 5 and "abc".
					if (args.length() > 0) {
						// 参数以字面分隔符 "*#7370#" 连接
						String[] arr = args.split(Pattern.quote("*#7370#"));

						Class<?>[] paramTypes = m.getParameterTypes();
						objs = new Object[paramTypes.length];
						for (int i = 0; i < paramTypes.length; i++) {
							objs[i] = Convert(paramTypes[i], arr[i]);
						}

					}

					// Null receiver: only static methods run, and an instance method throws and
					// ends in the catch below.
					Object invokeRes = m.invoke(null, objs);

					obj.put("isSuccess", true);
					obj.put("res", "");
					// A void method or a null result leaves res as "".
					if (invokeRes != null) {
						obj.put("res", invokeRes.toString());
					}
					return obj.toString();
				} else {

					// The separator is appended only after names that do not match, so the failure
					// message lists the names checked, each followed by ";".
					methodNames.append(";");
				}

			}
			
		} catch (Exception e) {
			ToolActivity.Logger(e.toString());
			obj.put("isSuccess", false);
			obj.put("res", e.toString());
			
			return obj.toString();
		}
		obj.put("isSuccess", false);
		obj.put("res", "not found method.method name:" + funcName
				+ " we have:" + methodNames.toString());
			
		return obj.toString();
	}
	
	public static String Execute2(String className, String funcName, String args) {
		
		ToolActivity.Logger("调用Execute2  funcName:" + funcName + "   args:" + args);
		
		String res = "";

		// Only the names listed here are handled; helpers that return nothing leave res as "", and
		// an unknown name is only logged and also returns "".
		switch (funcName) {
			case "OpenUrlWithBroswer":
				ToolActivity.OpenUrlWithBroswer(args);
				break;
			case "CopyTextToClipboard":
				ToolActivity.CopyTextToClipboard(args);
				break; 
			case "AddQQQun":
				ToolActivity.AddQQQun(args);
				break;
			case "GetPackageName":
				res = ToolActivity.GetPackageName();
				break; 
			case "OpenSysSetting":
				ToolActivity.OpenSysSetting();
				break;
			case "isQQClientAvailableForLua":
				res = ToolActivity.isQQClientAvailableForLua();
				break; 
			case "AddQQFriend":
				ToolActivity.AddQQFriend(args);
				break; 
			default:
				ToolActivity.Logger("阿西吧，" + funcName + "找不到，是不是没有注册进Execute2中");
		}

		ToolActivity.Logger("Execute2返回，funcName:" + funcName + "  返回值:" + res);

		return res;
	}
	
	/**
	 * Parameter types int, long, float and double, primitive or boxed, are parsed from the string,
	 * and any other type such as String gets the string unchanged. An unparsable number throws
	 * NumberFormatException, which Execute reports as isSuccess false.
	 */
	static Object Convert(Class<?> type, String s) {
		Object o = s;
		String typeName = type.getName();
		
		if (typeName == int.class.getName() ||
				typeName == Integer.class.getName()) {
			o = Integer.parseInt(s);
		} else if (typeName == long.class.getName() ||
				typeName == Long.class.getName()) {
			o = Long.parseLong(s);
		} else if (typeName == float.class.getName() ||
				typeName == Float.class.getName()) {
			o = Float.parseFloat(s);
		} else if (typeName == double.class.getName() ||
				typeName == Double.class.getName()) {
			o = Double.parseDouble(s);
		}
		return o;
	}
	
	/**
	 * Returns the public method names of the class, each followed by a comma, e.g. "a,b,";
	 * overloaded and inherited names appear once per method.
	 */
	public static String G(String className) throws ClassNotFoundException {
		Class<?> c = Class.forName(className);
		String s = "";
		Method[] ms = c.getMethods();
		for (Method m : ms) {
			s += m.getName();
			s += ",";
		}
		return s;
	}
}
