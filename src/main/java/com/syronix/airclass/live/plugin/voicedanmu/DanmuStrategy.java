package com.syronix.airclass.live.plugin.voicedanmu;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.LogcatHelper;

import danmu.DanmuMessage;

import app.config2.LiveCommonHelper;

import logging.DebugLogger;

import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buffers raw JSON danmu strings and hands one parsed message to the listener at most every 300 ms
 * on one background thread.
 */
public class DanmuStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DanmuListener listener;
    private LinkedList<String> pending = new LinkedList<>();
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private boolean running = false;
    private long selfUid = LiveCommonHelper.getInstance().getUid3();

    public interface DanmuListener {
        void onMessage(DanmuMessage danmuMessage);
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20820, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A second start while the loop runs is ignored.
        if (this.running) {
            return;
        }
        // Re-read on each start, so own-message filtering uses the uid current at start time.
        this.selfUid = LiveCommonHelper.getInstance().getUid3();
        this.running = true;
        // The first poll happens 2 seconds after start.
        this.executor.schedule(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20825, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DebugLogger.log("DanmuStrategy " + Thread.currentThread().getPriority() + " 线程启动了");
                try {
                    while (DanmuStrategy.this.running) {
                        // May be null when the queue is empty, the string is empty, the message is
                        // the user's own, or the JSON is bad. The listener receives that null too.
                        DanmuMessage message = DanmuStrategy.this.pollMessage();
                        if (DanmuStrategy.this.listener != null) {
                            DanmuStrategy.this.listener.onMessage(message);
                        }
                        // Faster arrivals wait in pending, which holds at most 50.
                        SystemClock.sleep(300L);
                    }
                    DebugLogger.log("DanmuStrategy  线程关闭了");
                } catch (Throwable e) {
                    DebugLogger.log("DanmuStrategy  线程异常关闭 e [ " + Log.getStackTraceString(e) + " ]");
                    e.printStackTrace();
                }
                DanmuStrategy.this.running = false;
            }
        }, 2L, TimeUnit.SECONDS);
    }

    // Takes the oldest pending message; messages sent by the current user are dropped.
    public synchronized DanmuMessage pollMessage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20823, new Class[0], DanmuMessage.class);
        if (proxy.isSupported) {
            return (DanmuMessage) proxy.result;
        }
        // pending is null after stop or release until addMessage creates it again.
        if (this.pending != null && !this.pending.isEmpty()) {
            String poll = this.pending.remove(0);
            if (TextUtils.isEmpty(poll)) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(poll);
                // optLong gives 0 when uid is absent, so such messages are kept unless selfUid is
                // 0.
                long uid = json.optLong("uid");
                if (this.selfUid != uid) {
                    String userName = json.optString("uname");
                    String content = json.optString("content");
                    String avatar = json.optString("avatar");
                    // Missing string fields arrive as empty strings from optString.
                    return new DanmuMessage(uid, content, userName, avatar);
                }
                LogcatHelper.e("DanmuStrategy 收到自己弹幕消息，丢弃..");
            } catch (JSONException e) {
                LogcatHelper.e("DanmuStrategy 收到弹幕消息 error [ " + Log.getStackTraceString(e) + " ]");
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    // Keeps at most the 50 newest messages.
    public synchronized void addMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 20822, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Recreated here so messages added after stop or release are kept.
        if (this.pending == null) {
            this.pending = new LinkedList<>();
        }
        this.pending.add(message);
        if (this.pending.size() > 50) {
            // remove() drops the head, the oldest entry. The 51st add evicts the first.
            this.pending.remove();
        }
    }

    public void setListener(DanmuListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the loop at its next check, discards pending, shuts the executor down for good and
     * drops the listener. A sleep already in progress still finishes.
     */
    public synchronized void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("DanmuStrategy  release");
        try {
            this.running = false;
            if (this.pending != null) {
                this.pending.clear();
                this.pending = null;
            }
            if (this.executor != null) {
                this.executor.shutdown();
            }
            this.listener = null;
        } catch (Exception e) {
            LogcatHelper.e("DanmuStrategy  release error e [ " + Log.getStackTraceString(e) + " ]");
        }
    }

    /**
     * Ends the loop and discards pending but keeps the executor and listener, so start can be
     * called again.
     */
    public synchronized void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20821, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.running = false;
        if (this.pending != null) {
            this.pending.clear();
            this.pending = null;
        }
        DebugLogger.log("DanmuStrategy  关闭线程");
    }
}
