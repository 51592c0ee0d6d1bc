// Stand-in for the maker's permission library (com.dradenor.permission.PermissionRequireActivity):
// marks an activity of a side process whose permission requests go through
// PermissionProcessRequireActivity.
package com.dradenor.permission;

public interface PermissionRequireActivity {
}
