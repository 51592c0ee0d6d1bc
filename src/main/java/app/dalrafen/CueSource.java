package app.dalrafen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.router.service.ApprouterService;

import locator.ServiceLocator;

/**
 * The app's own native page addresses (approuter://...), which open a screen through the
 * router service rather than the web container.
 */
final class CueSource {
    private static final String NATIVE_SCHEME = "approuter";

    private CueSource() {
    }

    static boolean isNativeScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return NATIVE_SCHEME.equalsIgnoreCase(Uri.parse(url.trim()).getScheme());
    }

    /**
     * Opens the routed screen of url; false when the router knows no screen for it. A
     * requestCode above 0 opens it for a result.
     */
    static boolean jumpNativePage(Activity activity, String url, int requestCode) {
        if (activity == null || !isNativeScheme(url)) {
            return false;
        }
        ApprouterService router = ServiceLocator.getInstance().getService(ApprouterService.class);
        Intent intent = router == null ? null : router.getZybIntent(activity, url.trim());
        if (intent == null) {
            return false;
        }
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        return true;
    }
}
