// Stand-in for the channel SDK's pay result (billing service, not available here).
package com.qiyao.qysdklib.bean;

public class PayResultItem {
}
