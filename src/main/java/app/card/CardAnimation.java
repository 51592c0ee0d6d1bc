/*
 * Defines the contract for card animations: show with content and an int flag, an optional
 * callback, hide, then release.
 */
package app.card;

import com.baidu.homework.base.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class CardAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void show(String content, int errorPrompt);

    public abstract void setCallback(ResultCallback callback);

    public abstract void hide();

    public abstract void release();
}
