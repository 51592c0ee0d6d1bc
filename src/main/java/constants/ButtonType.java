/*
 * Four button kinds, positive, neutral, negative and right icon, plus a patch hook.
 */
package constants;

import com.meituan.robust.ChangeQuickRedirect;

public enum ButtonType {
    POSITIVE,
    NEUTRAL,
    NEGATIVE,
    RIGHTICON;

    public static ChangeQuickRedirect changeQuickRedirect;
}
