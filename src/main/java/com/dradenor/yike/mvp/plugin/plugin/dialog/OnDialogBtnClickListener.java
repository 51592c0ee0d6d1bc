package com.dradenor.yike.mvp.plugin.plugin.dialog;

/**
 * LiveRoomDialog 的按钮回调：左边按钮是 cancel，右边按钮是 confirm；close 是返回键或点到弹窗外，
 * 弹窗自己会关掉，默认什么也不做。
 */
public interface OnDialogBtnClickListener {
    void onConfirmClick();

    void onCancelClick();

    default void onCloseBtnClick() {
        DialogBtnClickDefaults.onCloseBtnClick(this);
    }
}
