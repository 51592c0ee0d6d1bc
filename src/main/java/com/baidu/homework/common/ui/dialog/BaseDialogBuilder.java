package com.baidu.homework.common.ui.dialog;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;

/** Chained set-up of one of DialogUtil's dialogs; show() builds and shows it. */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder> {
    protected final DialogUtil dialogUtil;
    protected final Activity mActivity;
    protected final int dialogType;
    protected CharSequence titleText;
    protected CharSequence messageText;
    protected String leftButtonText;
    protected String rightButtonText;
    protected DialogUtil.ButtonClickListener clickListener;
    protected BaseDialogModifier modifier;
    protected boolean cancelable = true;
    protected boolean isCanceledOnTouchOutside = true;
    protected int width;
    protected int height;

    public BaseDialogBuilder(DialogUtil dialogUtil, Activity activity, int dialogType) {
        this.dialogUtil = dialogUtil;
        this.mActivity = activity;
        this.dialogType = dialogType;
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T title(CharSequence title) {
        this.titleText = title;
        return self();
    }

    public T message(CharSequence message) {
        this.messageText = message;
        return self();
    }

    public T leftButton(String text) {
        this.leftButtonText = text;
        return self();
    }

    public T rightButton(String text) {
        this.rightButtonText = text;
        return self();
    }

    public T clickListener(DialogUtil.ButtonClickListener listener) {
        this.clickListener = listener;
        return self();
    }

    public T modifier(BaseDialogModifier modifier) {
        this.modifier = modifier;
        return self();
    }

    public T cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public T canceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.isCanceledOnTouchOutside = canceledOnTouchOutside;
        return self();
    }

    public AlertDialog show() {
        return dialogUtil.showMessageDialog(mActivity, str(titleText), leftButtonText, rightButtonText, clickListener,
                null, messageText, cancelable, isCanceledOnTouchOutside, null, modifier, true, true, width, height, null);
    }

    private static String str(CharSequence text) {
        return text == null ? null : text.toString();
    }
}
