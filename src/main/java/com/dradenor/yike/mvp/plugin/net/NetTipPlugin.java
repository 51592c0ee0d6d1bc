package com.dradenor.yike.mvp.plugin.net;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.common.utils.NetUtils;
import com.dradenor.yike.mvp.plugin.net.checker.INetCallback;
import com.dradenor.yike.mvp.plugin.net.input.NetTipsInfo;

import player.stream.StreamStats;

/**
 * The network tip over the big-reader lesson: "网络较差" while reports are poor, "网络已断开" while
 * offline, nothing otherwise.
 */
public class NetTipPlugin {
    private final NetTipsInfo info;
    private final NetTipsRequester requester;
    private TextView tipView;

    public NetTipPlugin(NetTipsInfo info, NetTipsRequester requester) {
        this.info = info;
        this.requester = requester;
    }

    public void notifyReport(StreamStats stats) {
        if (!NetUtils.isNetworkConnected()) {
            showTip("网络已断开，请检查网络");
        } else if (stats == null || NetCheckerPlugin.quality(stats) == INetCallback.POOR) {
            showTip("当前网络较差");
        } else {
            hideTip();
        }
    }

    public void onNetChange() {
        if (NetUtils.isNetworkConnected()) {
            hideTip();
        } else {
            showTip("网络已断开，请检查网络");
        }
    }

    private void showTip(String text) {
        ViewGroup container = requester.getContainer();
        if (container == null) {
            return;
        }
        if (tipView == null) {
            tipView = new TextView(info.activity);
            tipView.setTextColor(Color.WHITE);
            tipView.setBackgroundColor(Color.parseColor("#B3000000"));
            tipView.setPadding(24, 8, 24, 8);
            container.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        tipView.setText(text);
        tipView.setVisibility(View.VISIBLE);
    }

    private void hideTip() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }
}
