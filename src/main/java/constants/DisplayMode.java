/*
 * Three display modes, always, adaptive or never, plus a static patch hook field.
 */
package constants;

import com.meituan.robust.ChangeQuickRedirect;

public enum DisplayMode {
    ALWAYS,
    ADAPTIVE,
    NEVER;

    public static ChangeQuickRedirect changeQuickRedirect;
}
