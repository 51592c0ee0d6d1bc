/*
 * Holds three fixed event codes, filled once by the static initializer. isListed checks
 * membership, and StatReporter.sendStat uses it to let listed event names through even while
 * offline.
 */
package app.stat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;

public class StatCodeFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final HashSet<String> codes = new HashSet<>();

    static {
        codes.add("E8A_040");
        codes.add("E8A_041");
        codes.add("E8A_042");
    }

    public static boolean isListed(String code) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 13371, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return codes.contains(code);
    }
}
