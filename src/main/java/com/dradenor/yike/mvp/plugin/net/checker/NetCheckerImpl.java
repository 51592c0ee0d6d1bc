/*
 * Polls playback stream statistics on a timer and reacts to connectivity broadcasts. The
 * constructor registers a NetworkReceiver with itself as the listener. startChecker posts a
 * runnable that reposts itself, and each run asks the NetRequest for a StreamStats report and
 * passes it, or null, to the INetCallback. On a network change the shared polling interval
 * switches between 5 and 10 seconds, polling restarts with that interval, and the callback is
 * told. pauseCheckStream stops polling, and release unregisters the receiver and disables the
 * handler for good.
 */
package com.dradenor.yike.mvp.plugin.net.checker;

import android.content.Context;
import android.os.Handler;

import com.baidu.homework.common.utils.NetUtils;
import com.dradenor.yike.mvp.plugin.net.checker.uitl.NetworkReceiver;
import com.dradenor.yike.mvp.plugin.net.input.NetRequest;

import player.stream.StreamStats;

import logging.Logger;

/**
 * @description: 网络检测者, 职责：
 * 1 定时检测拉流的质量；
 * 2 网络状态变化时候来检测。
 */
public class NetCheckerImpl implements NetworkReceiver.INetChangeListener {
    private static final Logger Log = new Logger("net_checker", true);
    private static final String TAG = "impl";

    private static final int TIME_5s = 5 * 1000; // 5s 网络检测的轮训时间
    private static final int TIME_10s = 10 * 1000; // 10s
    /**
     * The interval is static, so a value chosen by one instance's netChange applies to every
     * NetCheckerImpl; it starts at 5 seconds.
     */
    private static int netCheckIntervalTime = TIME_5s;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so every check and repost
     * runs on that thread.
     */
    private Handler handler = new Handler();
    private Context context;
    private INetCallback callback;
    private NetworkReceiver receiver;
    private NetRequest request;

    public NetCheckerImpl(NetRequest request, Context context) {
        this.request = request;
        this.context = context;

        //注册网络状态变化广播
        receiver = new NetworkReceiver(this);
        // A failed registration is only printed; polling still works, but connectivity changes
        // will never arrive.
        try {
            NetworkReceiver.register(context, receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(TAG, "checker init");
    }

    public void setCallback(INetCallback callback) {
        this.callback = callback;
    }

    public void startChecker() {
        Log.e(TAG, "startChecker");

        if (handler != null) {
            // Removing first keeps repeated starts from stacking several polling chains; the first
            // check runs one interval after the call, not at once.
            handler.removeCallbacks(netQualityCheckRunnable);
            handler.postDelayed(netQualityCheckRunnable, netCheckIntervalTime);
        }
    }

    public void pauseCheckStream() {
        if (handler != null) {
            handler.removeCallbacks(netQualityCheckRunnable);
        }
    }

    private void qualityChecker() {
        Log.e(TAG, "qualityChecker");
        // When checking is turned off this returns without notifying, yet the runnable still
        // reposts, so checks resume if the request later allows them.
        if (request != null && !request.needCheckStreamQuality()) {
            return;
        }

        if (this.request != null) {
            StreamStats report = this.request.getStaticsReport();
            if (report != null) {
                int packetLoss = report.packetLoss;
                if (callback != null) {
                    Log.e(TAG, "qualityChecker qualityNotify [ " + packetLoss + " ]");
                    callback.qualityNotify(report);
                }
            } else {
                Log.e(TAG, "request.getStaticsReport() is null.");
                if (callback != null) {
                    // A missing report is passed on as null, so callbacks must handle a null
                    // StreamStats.
                    callback.qualityNotify(null);
                }
            }
        }
    }

    /**
     * 网络状态变化回调，按网络是否连接重置检测间隔
     */
    @Override
    public void netChange() {
        Log.e(TAG, "netChange：" + NetUtils.isNetworkConnected());
        if (NetUtils.isNetworkConnected()) {
            netCheckIntervalTime = TIME_5s;
        } else {
            netCheckIntervalTime = TIME_10s;
        }
        // Restarting makes the new interval take effect at once rather than after the pending
        // post; for example, going offline during a 5 s wait schedules the next check 10 s from
        // now.
        if (request != null && request.needCheckStreamQuality()) {
            startChecker();
        }
        if (callback != null) {
            callback.onNetChange();
        }
    }

    public void release() {
        Log.e(TAG, "impl# release");

        NetworkReceiver.unRegister(context, receiver);

        if (handler != null) {
            handler.removeCallbacks(netQualityCheckRunnable);
            // With the handler null, a runnable that is already executing skips its repost, and
            // later startChecker or pauseCheckStream calls do nothing.
            handler = null;
        }
        request = null;
        context = null;
    }

    private final Runnable netQualityCheckRunnable = new Runnable() {
        @Override
        public void run() {
            qualityChecker();
            if (handler != null) {
                handler.postDelayed(this, netCheckIntervalTime);
            }
        }
    };
}
