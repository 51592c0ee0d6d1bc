/*
 * Names the available player implementations; only one value is defined.
 */
package app.api;

import com.meituan.robust.ChangeQuickRedirect;

public enum PlayerKind {
    ZYB;

    public static ChangeQuickRedirect changeQuickRedirect;
}
