package app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.hybrid.util.HybridLogUtils;

@Deprecated
public class ErrorLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null obj throws a NullPointerException from toString, unless a patch handles it.
     */
    public static void logError(Object obj) {
        if (!PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 25325, new Class[]{Object.class}, Void.TYPE).isSupported) {
            HybridLogUtils.e(obj.toString());
        }
    }
}
