package com.dradenor.yike.mvp.plugin.plugin.dialog;

/**
 * The default of OnDialogBtnClickListener.onCloseBtnClick, for listeners that override it and
 * still call the default: the dialog has already closed itself, so nothing is left to do.
 */
public final class DialogBtnClickDefaults {
    private DialogBtnClickDefaults() {
    }

    public static void onCloseBtnClick(OnDialogBtnClickListener listener) {
    }
}
