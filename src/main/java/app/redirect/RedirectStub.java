/*
 * Holds a patch hook field and an echo method returning its argument unchanged.
 */
package app.redirect;

import com.meituan.robust.ChangeQuickRedirect;

public class RedirectStub {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String echo(String value) {
        return value;
    }
}
