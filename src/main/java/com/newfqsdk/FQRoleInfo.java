/*
 * RoleInfo under the NewFQSDK package name, adding no fields or methods.
 */
package com.newfqsdk;

import com.dalvibex.international.sdk.bean.RoleInfo;

public class FQRoleInfo extends RoleInfo {
}
