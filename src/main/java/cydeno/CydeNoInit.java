package cydeno;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostSetupOptions;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.List;

public class CydeNoInit {
    /** The application handed to init; the Flutter bridge reaches it through this class. */
    private static Application sApplication;

    public static Application getContext() {
        return sApplication;
    }

    public static Application getAppContext() {
        return sApplication;
    }

    /** The running Flutter host that action centres are found for. */
    public static FlutterBoost getInstance() {
        return FlutterBoost.instance();
    }

    /** The id of the Flutter page on top, or null when none is open. */
    public static String getPageId() {
        android.app.Activity top = FlutterBoost.instance().currentActivity();
        return top == null ? null : top.getClass().getName() + "@" + System.identityHashCode(top);
    }

    public static FlutterEngine getEngine() {
        return FlutterBoost.instance().getEngine();
    }

    /**
     * Builds engine shell arguments and Dart entrypoint arguments, then passes them with the
     * delegate and callback to FlutterBoost setup.
     */
    static public void init(Application application, FlutterBoostDelegate delegate, FlutterBoost.Callback callback) {

        sApplication = application;
        // Build args
        ArrayList<String> args = new ArrayList<>();
        args.add("--trace-systrace");
        // Debug logging follows the manifest's debuggable flag, so builds without that flag run
        // with logging off.
        boolean isDebuggable = 0 != (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        args.add("--user-authorization-code=YOUR_AUTHORIZATION_CODE");

        // These strings go to the Dart entrypoint, not to the engine shell.
        List<String> entrypointArgs = new ArrayList<>();

        entrypointArgs.add("I am from Android!");
        entrypointArgs.add("--for-test");

        // Setup options
        FlutterBoostSetupOptions options = new FlutterBoostSetupOptions.Builder()
                .dartEntrypointArgs(entrypointArgs)
                .isDebugLoggingEnabled(isDebuggable)
                .shellArgs(args.toArray(new String[0]))
                .build();

        // Initialize
        FlutterBoost.instance().setup(
                application,
                delegate,
                callback,
                options);
    }
}
