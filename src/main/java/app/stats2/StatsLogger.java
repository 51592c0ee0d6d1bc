/*
 * Sends statistics events to UserCenterService, looked up through ServiceProvider on each call;
 * logEvent fills the three detail fields with empty strings.
 */
package app.stats2;

import com.baidu.homework.activity.user.UserCenterService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.spi.provider.ServiceProvider;

public class StatsLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logEvent(String action, String prop) {
        // A supported PatchProxy result means the hook handled the event, and nothing more is
        // sent.
        if (PatchProxy.proxy(new Object[]{action, prop}, null, changeQuickRedirect, true, 3563, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logStatEvent(action, "", "", "", prop, new String[0]);
    }

    public static void logStatEvent(String action, String detail1, String detail2, String detail3, String prop, String... other) {
        if (PatchProxy.proxy(new Object[]{action, detail1, detail2, detail3, prop, other}, null, changeQuickRedirect, true, 3565, new Class[]{String.class, String.class, String.class, String.class, String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        ServiceProvider.get(UserCenterService.class).onNlogStatEvent(action, detail1, detail2, detail3, prop);
    }
}
