/*
 * Role details under the older package, with all members inherited from RoleInfo.
 */
package com.fq.sdk;

import com.dalvibex.international.sdk.bean.RoleInfo;

public class FQRoleInfo extends RoleInfo {
}
