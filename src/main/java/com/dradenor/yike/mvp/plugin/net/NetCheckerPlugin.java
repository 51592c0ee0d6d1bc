package com.dradenor.yike.mvp.plugin.net;

import android.app.Activity;
import android.os.SystemClock;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.dradenor.yike.mvp.plugin.net.checker.INetCallback;
import com.dradenor.yike.mvp.plugin.net.checker.NetCheckerImpl;
import com.dradenor.yike.mvp.plugin.net.input.NetInfo;
import com.dradenor.yike.mvp.plugin.net.input.NetRequest;
import com.dradenor.yike.mvp.plugin.net.ui.NoWifiDialog;
import com.dradenor.yike.mvp.plugin.net.ui.VideoReportCallBack;
import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog;
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener;

import player.stream.StreamStats;

/**
 * Watches the teacher stream through NetCheckerImpl. A report with no stats or with POOR quality
 * counts as poor; after poorNetCount poor reports in a row that span at least poorNetDuration ms,
 * the poor-network dialog offers a refresh of the room. Off Wi-Fi at start, the request's no-Wi-Fi
 * dialog (if it gives one) shows first. Every report and network change also goes to the report
 * callback.
 */
public class NetCheckerPlugin extends PluginPresenterV2<Activity> implements INetCallback {
    private final NetInfo info;
    private final NetRequest request;
    private NetCheckerImpl checker;
    private VideoReportCallBack reportCallBack;
    private LiveRoomDialog failDialog;
    private NoWifiDialog noWifiDialog;
    private long poorCount;
    private long firstPoorTime;

    public NetCheckerPlugin(NetInfo info, NetRequest request) {
        super(info.activity);
        this.info = info;
        this.request = request;
        checker = new NetCheckerImpl(request, info.activity);
        checker.setCallback(this);
        if (request.needCheckStreamQuality()) {
            checker.startChecker();
        }
        if (NetUtils.isNetworkConnected() && !NetUtils.isWifiConnected()) {
            showNoWifiDialog();
        }
    }

    private void showNoWifiDialog() {
        noWifiDialog = request.generateDia();
        if (noWifiDialog == null) {
            return;
        }
        request.onShowNoWifiDia();
        noWifiDialog.init(info.activity);
        noWifiDialog.setListener(new OnDialogBtnClickListener() {
            @Override
            public void onConfirmClick() {
                request.onRefreshAfterConfirmClick();
            }

            @Override
            public void onCancelClick() {
                info.activity.finish();
            }
        });
        noWifiDialog.show();
    }

    public void setReprotCallBack(VideoReportCallBack reportCallBack) {
        this.reportCallBack = reportCallBack;
    }

    static int quality(StreamStats stats) {
        if (stats.packetLoss < 1) {
            return EXCELLENT;
        } else if (stats.packetLoss < 5) {
            return GOOD;
        } else if (stats.packetLoss < 15) {
            return MEDIUM;
        }
        return POOR;
    }

    @Override
    public void qualityNotify(StreamStats streamStats) {
        if (reportCallBack != null) {
            reportCallBack.onReport(streamStats);
        }
        if (streamStats != null && quality(streamStats) != POOR) {
            poorCount = 0;
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (poorCount == 0) {
            firstPoorTime = now;
        }
        poorCount++;
        if (poorCount >= Math.max(1L, info.poorNetCount) && now - firstPoorTime >= info.poorNetDuration
                && !info.isBigReadBookFakeLive && !info.isPeopleEndStyle) {
            poorCount = 0;
            showNetFailDialog();
        }
    }

    @Override
    public void onNetChange() {
        if (NetUtils.isNetworkConnected()) {
            request.pullTeacherStream();
        }
        if (reportCallBack != null) {
            reportCallBack.onNetChange();
        }
    }

    public void showNetFailDialog() {
        if (info.activity == null || info.activity.isFinishing()) {
            return;
        }
        if (failDialog == null) {
            failDialog = new LiveRoomDialog();
        }
        if (failDialog.isShowing()) {
            return;
        }
        failDialog.init(info.activity);
        failDialog.updateAttrs("当前网络较差，可以尝试刷新教室", "网络较差", "取消", "刷新");
        failDialog.setListener(new OnDialogBtnClickListener() {
            @Override
            public void onConfirmClick() {
                request.refreshRoom();
            }

            @Override
            public void onCancelClick() {
            }
        });
        failDialog.show();
    }

    public void pauseCheck() {
        if (checker != null) {
            checker.pauseCheckStream();
        }
    }

    public void restartCheck() {
        if (checker != null && request.needCheckStreamQuality()) {
            checker.startChecker();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (checker != null) {
            checker.release();
            checker = null;
        }
        if (failDialog != null) {
            failDialog.dismiss();
        }
        if (noWifiDialog != null) {
            noWifiDialog.dismiss();
        }
    }
}
