package com.dradenor.yike.mvp.offline.view;

import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog;

/**
 * 离线缓存页的确认弹窗（如删除确认）；文字和按钮由调用方经 updateAttrs 设置。
 */
public class OfflineRoomDialog extends LiveRoomDialog {
}
