package com.dradenor.yike.mvp.plugin.net.ui;

import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog;

/**
 * Tells the user that the class is watched off Wi-Fi; "继续观看" goes on, "退出" leaves it to the
 * listener.
 */
public class NoWifiDialog extends LiveRoomDialog {
    public NoWifiDialog() {
        updateAttrs("当前为非WiFi网络，继续上课将消耗流量", null, "退出", "继续观看");
    }
}
