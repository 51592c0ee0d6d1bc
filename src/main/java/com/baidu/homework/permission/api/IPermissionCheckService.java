package com.baidu.homework.permission.api;

/** Checks the app's runtime permissions. */
public interface IPermissionCheckService {
    /** True when every permission is granted. */
    boolean hasPermissions(String... permissions);

    /** Like hasPermissions, also checking the app-op behind each permission. */
    boolean strictCheck(String... permissions);

    /** True when the user refused one of them for good ("don't ask again"). */
    boolean hasAlwaysDeniedPermission(String... permissions);
}
