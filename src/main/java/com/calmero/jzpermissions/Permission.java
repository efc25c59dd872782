/*
 * Holds one permission's outcome in three final fields set once in the constructor. Permissions
 * builds one for each requested name, in request order.
 */
package com.calmero.jzpermissions;

/**
 * 单个权限的申请结果
 */
public class Permission {

    public final String name;
    /**
     * True when the permission was granted before the request or in the answer.
     */
    public final boolean granted;
    /**
     * True when the user denied without choosing "don't ask again", so asking again will show the
     * system dialog. Always false for a granted permission.
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
