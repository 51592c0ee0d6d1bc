/*
 * Describes the permissions a page needs, its target class and a fallback requirement.
 */
package app.permission.spec;

import permission.PermissionInfo;

public interface PermissionRequirement {
    PermissionInfo[] getPermissions();
    Class<?> getTargetClass();
    PermissionRequirement withFallback();
}
