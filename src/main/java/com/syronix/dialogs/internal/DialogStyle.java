/*
 * Holds one shared, mutable set of dialog appearance settings as public fields: colours,
 * drawables, icon resource ids and alignments. getDefault lazily creates the single instance
 * through getInstance(true). getInstance(false) only returns an instance that already exists, so
 * it can yield null. Each static accessor first consults the patch proxy and returns the proxy's
 * result when that result reports support.
 */
package com.syronix.dialogs.internal;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DialogStyle {
    /**
     * Passed to the patch proxy by each static accessor, which returns the proxy result whenever
     * isSupported is true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Created lazily on the first getInstance(true) call and returned by every later call; null
     * until then.
     */
    private static DialogStyle instance;

    @ColorInt
    public int titleColor = 0;
    @ColorInt
    public int messageColor = 0;
    
    public ColorStateList positiveButtonColor = null;
    public ColorStateList negativeButtonColor = null;
    public ColorStateList neutralButtonColor = null;
    @ColorInt
    public int buttonBackgroundColor = 0;
    @ColorInt
    public int dividerColor = 0;
    
    public Drawable backgroundDrawable = null;
    public Drawable buttonBackgroundDrawable = null;
    
    @ColorInt
    public int progressColor = 0;
    @ColorInt
    public int checkColor = 0;
    
    public ColorStateList itemTextColor = null;

    @DrawableRes
    public int closeIconRes = 0;
    @DrawableRes
    public int iconRes = 0;
    @DrawableRes
    public int positiveIconRes = 0;
    @DrawableRes
    public int negativeIconRes = 0;
    @DrawableRes
    public int neutralIconRes = 0;

    public ItemLayout.ItemAlignment titleGravity;
    public ItemLayout.ItemAlignment messageGravity;
    public ItemLayout.ItemAlignment buttonGravity;
    public ItemLayout.ItemAlignment itemGravity;
    public ItemLayout.ItemAlignment listGravity;

    {
        // The instance initializer runs for every new style, so the title and message start
        // centred, the buttons end-aligned, and the list and items start-aligned.
        titleGravity = messageGravity = ItemLayout.ItemAlignment.CENTER;
        buttonGravity = ItemLayout.ItemAlignment.END;
        listGravity = itemGravity = ItemLayout.ItemAlignment.START;
    }

    public static DialogStyle getDefault() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24698, new Class[0], DialogStyle.class);
        if (result.isSupported) {
            return (DialogStyle) result.result;
        }
        return getInstance(true);
    }

    public static DialogStyle getInstance(boolean createOnNull) {
        // The boolean is boxed as a Byte, 1 or 0, for the proxy's argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(createOnNull ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 24697, new Class[]{Boolean.TYPE}, DialogStyle.class);
        if (result.isSupported) {
            return (DialogStyle) result.result;
        }
        // With createOnNull false and no instance yet, this returns null. For example,
        // getInstance(false) before any getDefault call gives null.
        if (instance == null && createOnNull) {
            instance = new DialogStyle();
        }
        return instance;
    }

}
