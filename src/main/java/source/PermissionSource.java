package source;

import android.app.Activity;
import android.content.Context;

/** Where a permission request starts: its context, and whether a rationale is due for a permission. */
public class PermissionSource {
    private final Context context;

    public PermissionSource(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** True when the user denied the permission before and the system suggests explaining it. */
    public boolean shouldShowRationale(String permission) {
        return context instanceof Activity && ((Activity) context).shouldShowRequestPermissionRationale(permission);
    }
}
