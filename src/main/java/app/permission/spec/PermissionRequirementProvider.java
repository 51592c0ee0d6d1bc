/*
 * Maps a page class to the PermissionRequirement it declares.
 */
package app.permission.spec;

public interface PermissionRequirementProvider {
    PermissionRequirement getRequirement(Class<?> pageClass);
}
