package jfua4;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Opens the page a tapped push notification points at. A launch bundle is a push message when it
 * carries {@link #KEY_URL}.
 */
public final class PushMessageHandler {
    public static final String KEY_URL = "push_url";

    private PushMessageHandler() {
    }

    /** True when the bundle was a push message and its page was opened. */
    public static boolean handlePushBundle(Application application, Bundle bundle) {
        if (application == null || bundle == null) {
            return false;
        }
        String url = bundle.getString(KEY_URL);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(application.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            application.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
