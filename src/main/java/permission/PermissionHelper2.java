package permission;

import android.app.Activity;

/**
 * The storage-permission request of the room-entry steps, as a callback class whose refusal is
 * optional to handle; it hands on to app.permission.PermissionHelper2.
 */
public final class PermissionHelper2 {
    private PermissionHelper2() {
    }

    public static void request(Activity activity, final PermissionCallback callback) {
        app.permission.PermissionHelper2.requestPermission(activity, new app.permission.PermissionHelper2.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                callback.onPermissionGranted();
            }

            @Override
            public void onPermissionDenied() {
                callback.onPermissionRefused();
            }
        });
    }

    public abstract static class PermissionCallback {
        public abstract void onPermissionGranted();

        /** Nothing happens on a refusal unless overridden. */
        public void onPermissionRefused() {
        }
    }
}
