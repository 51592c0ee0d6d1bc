/*
 * Collects text from a log collector, keeps the latest payload in a static field and submits it to
 * the shared LogCollectorHub; a null collector or a call that a patch handles does nothing.
 */
package app.logcollect;

import com.baidu.homework.livecommon.logcollector.abs.AbsLogCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import logcollector.LogCollectorHub;

public class LogReporter {
    private static String uploadedPayload;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void report(AbsLogCollector absLogCollector) {
        if (PatchProxy.proxy(new Object[]{absLogCollector}, null, changeQuickRedirect, true, 13680, new Class[]{AbsLogCollector.class}, Void.TYPE).isSupported || absLogCollector == null) {
            return;
        }
        String content = absLogCollector.collect();
        uploadedPayload = content;
        LogCollectorHub.getInstance().submit(content);
    }
}
