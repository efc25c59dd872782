package com.calmero.jzpermissions;

/**
 * 权限申请结果监听。先对每个权限调用 onNext，再调用 onGranted 或 onDenied，最后调用 onComplete
 */
public interface PermissionsObserver {

    /**
     * 每个权限的结果，按申请顺序
     */
    void onNext(Permission permission);

    /**
     * 全部权限授予成功
     */
    void onGranted();

    /**
     * 部分权限授予失败
     */
    void onDenied();

    /**
     * 权限申请结束
     *
     * @param deniedPermissions 未授予的权限名，以逗号分隔；全部授予时为空字符串
     */
    void onComplete(String deniedPermissions);
}
