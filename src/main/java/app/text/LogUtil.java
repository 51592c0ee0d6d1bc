package app.text;

import android.util.Log;

import com.baidu.homework.base.AppInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    // In release builds the message is only logged when the DEBUGSWITCH tag is loggable.
    public static void debugLog(String tag, String message) {
        // && binds tighter than ||, so this returns when a patch handles the call, or in release
        // builds unless DEBUGSWITCH is loggable at VERBOSE (2).
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 23446, new Class[]{String.class, String.class}, Void.TYPE).isSupported || AppInitializer.isReleased() && !Log.isLoggable("DEBUGSWITCH", 2)) {
            return;
        }
        Log.d(tag, message);
    }
}
