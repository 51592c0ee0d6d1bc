package checker;

import android.content.Context;

/** Says whether the app holds a permission. */
public interface PermissionChecker {
    boolean hasPermission(Context context, String permission);
}
