package com.dradenor.yike.mvp.plugin.plugin.dialog;

/**
 * 离开教室 / 退出下载页时的确认弹窗（"离开" 在左，回调 onCancelClick）。
 */
public class MvpExitDialogHelper extends LiveRoomDialog {
}
