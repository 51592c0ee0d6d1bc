package com.dradenor.yike.mvp.plugin.permission.check;

/**
 * What PermissionCheckManger reports after each check: the camera and mic status (1 open, 0 not),
 * then, when both are open, whether they have just become so.
 */
public interface IPermissionChange {
    void allPermissionOpen(boolean isOpenChange);

    void cameraStatusChange(int status);

    void audioStatusChange(int status);
}
