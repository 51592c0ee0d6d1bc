package com.baidu.homework.router.service;

/** Result of a permission request made with an explaining dialog. */
public interface IApplyPermissionCallback {
    void onPermissionSuccess();

    void onPermissionFail();

    /** The user has denied the permission for good: the system will not ask again. */
    void onHasAlwaysDeniedPermissionFail();
}
