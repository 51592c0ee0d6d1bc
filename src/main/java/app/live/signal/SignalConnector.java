/*
 * Keeps one process-wide connector that binds a LiveSessionConfig and a MessageListener, then
 * opens the long connection through LcsManager, using the room's JSON as the second id. start
 * copies the bound config into currentRoom, connects, sets a login listener that reconnects after
 * a real disconnect, and schedules a check on the main looper that repairs the connection every 5
 * seconds. The inherited callbacks hand messages and route changes to the listener, and release4
 * undoes all of this. bind must come before start, because the connect and check paths dereference
 * currentRoom. Any method may return early when PatchProxy.proxy reports isSupported.
 */
package app.live.signal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.stat.StatEvent;
import app.stat.StatReporter;
import lcs.model.ClassroomConfig;
import com.baidu.homework.imsdk.ImHelper;
import com.baidu.homework.imsdk.LcsConfig;
import com.baidu.homework.imsdk.LcsManager;
import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.config2.LiveCommonHelper;
import logging.Logger;
import logging.Logger2;
import com.baidu.homework.imsdk.v2.LcsFullListener;
import signal.LcsConsumerRegistry;

import java.util.List;

/**
 * 建立信令连接并监听消息
 */
public final class SignalConnector extends LcsConsumerRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static Logger log = Logger2.INSTANCE;
    /**
     * Read from the holder while this class initializes, so getInstance always returns that one
     * object.
     */
    private static SignalConnector instance = InstanceHolder.instance;
    /**
     * Latest config from bind; startLcs copies it into currentRoom.
     */
    private LiveSessionConfig config;
    /**
     * Set by startLcs and the login listener and cleared by release4; checkInitialized and
     * scheduleCheck depend on it.
     */
    public boolean started;
    private MessageListener listener;

    /**
     * Config of the active connection. It is null until startLcs and again after release4, yet
     * initLcs, checkLcsState, onOpen and onClose dereference it.
     */
    private LiveSessionConfig currentRoom;

    private SignalConnector() {
        started = false;
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static SignalConnector instance = new SignalConnector();
    }

    public static SignalConnector getInstance() {
        return instance;
    }

    /**
     * Only stores the values, and nothing connects until start. After a rebind, start on an
     * already started connector reconnects only if liveRoomId changed.
     */
    public SignalConnector bind(@NonNull LiveSessionConfig config, MessageListener listener) {
        this.config = config;
        this.listener = listener;
        return this;
    }

    /**
     * 检查是否已经初始化
     *
     * @return 未初始化时返回 true
     */
    private boolean checkInitialized() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19841, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // When not started, it logs the caller's stack so the early call can be traced.
        if (!this.started) {
            log.e("Signal-Connector", "Attention: 未初始化调用");
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            if (stackTrace != null) {
                // At most 10 frames are logged: a 25-frame trace logs frames 0 to 9, and a 4-frame
                // trace logs all four.
                for (int i = 0; i < (stackTrace.length <= 10 ? stackTrace.length : 10); i++) {
                    log.e("", stackTrace[i] + "");
                }
            }
        }
        return !this.started;
    }

    /**
     * 开始定时检查是否长连接链接成功。没有连上重新init连一下
     */
    private void scheduleCheck() {
        // Returns before startLcs sets started. Otherwise it removes any pending check before
        // posting one 6000 ms later, so repeated calls never stack checks.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19836, new Class[0], Void.TYPE).isSupported
                || checkInitialized()) {
            return;
        }
        LcsManager.getInstance().setNotifyListener(SignalConnector.this);

        handler.removeCallbacks(checkRunnable);
        handler.postDelayed(checkRunnable, ((long) 6) * 1000);
    }

    /**
     * Main-looper handler, so the checks run on the main thread; release4 removes every callback
     * and message it holds.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable checkRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19857, new Class[0], Void.TYPE).isSupported)
                return;
            // Reposts itself every 5000 ms until release4 empties the handler, so checks run 6 s,
            // 11 s, 16 s and so on after scheduleCheck.
            checkLcsState();
            handler.postDelayed(this, 5000);
        }
    };

    /**
     * Chooses among three cases: connected with appId "fudao" or "zixi" only logs; connected with
     * any other appId, or none, forces a reconnect with the room JSON; not connected asks the
     * manager to connect.
     */
    private void checkLcsState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19840, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // currentRoom must be non-null here, or toJsonString throws.
        final String secondId = currentRoom.toJsonString();
        // Puts this object back as the notify listener if the manager has none.
        if (LcsManager.getInstance().listener == null) {
            LcsManager.getInstance().setNotifyListener(this);
        }
        // 已经连接上
        if (LcsManager.getInstance().isLcsConnected() && !TextUtils.isEmpty(LcsManager.getInstance().appId)
                && (LcsManager.getInstance().appId.equals("fudao") || TextUtils.equals(LcsManager.getInstance().appId, "zixi"))) {
            log.e("Signal-Connector", "长连接开始" + 5 + "秒后,检测一个长连接,已经连上了:" + LcsManager.getInstance().isLcsConnected() + "   ,appid=" + LcsManager.getInstance().appId);
            return;
        } else if (LcsManager.getInstance().isLcsConnected()) {
            log.e("Signal-Connector", "MessageDispatcher checkLcsStateRunnable Connected");
            // The appId error event is tracked only for a non-empty appId; an empty appId still
            // reconnects, but without the event.
            if (!TextUtils.isEmpty(LcsManager.getInstance().appId) && !LcsManager.getInstance().appId.equals("fudao")
                    && !isZixi()) {
                log.e("Signal-Connector", "直播开始" + 6 + "秒后,检测一个长连接,已经连上了但appid不是直播/自习室的:" +
                        "    ,appid=" + LcsManager.getInstance().appId);
                StatReporter.track(new StatEvent("LIVE_LCS_APPID_ERROR", "LIVE_LCS_APPID_ERROR"), "course", currentRoom.courseId + "", "lesson", currentRoom.lessonId + "");
            }
            log.e("Signal-Connector", "长连接开始" + 5 + "秒后,还没经连上,准备重连:" + secondId
                    + "\nisConnected=" + LcsManager.getInstance().isLcsConnected() + "   ,appid=" + LcsManager.getInstance().appId);
            ImHelper.reconnect(true, secondId);
            return;
        } else {
            log.e("Signal-Connector", "MessageDispatcher checkLcsStateRunnable not Connected");
            // When nothing is connected, this connects by a reason tag and does not reuse the room
            // JSON.
            LcsManager.getInstance().connectLcs("live_check_lcs_state");
        }
    }

    /**
     * When already started, the connector keeps the existing connection if there is no bound
     * config or the liveRoomId is unchanged. A different liveRoomId first releases the old
     * connection.
     */
    private void startLcs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19835, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger2.debug("Signal-Connector", "startLcs");
        if (started) {
            if (currentRoom == null) {
                return;
            }
            // Example: started with liveRoomId 100, then rebound with 100, returns here; rebound
            // with 200, it releases and reconnects.
            if (config == null || currentRoom.liveRoomId == config.liveRoomId) {
                return;
            }
            Logger2.debug("Signal-Connector", "校验liveRoomId不一致，释放旧连接");
            // release4 nulls listener, so the listener is saved and put back.
            MessageListener boundListener = listener;
            release4();
            listener = boundListener;
        }
        // Must come before initLcs, which serializes currentRoom.
        currentRoom = config;

        // A non-empty appId from the classroom config overrides the manager's appId before
        // connecting.
        if (ClassroomConfig.getInstance().getLcsConfigModel() != null &&
                !TextUtils.isEmpty(ClassroomConfig.getInstance().getLcsConfigModel().appId)) {
            LcsManager.getInstance().appId = ClassroomConfig.getInstance().getLcsConfigModel().appId;
        }

        initLcs("initialLcsService");
        LiveCommonHelper.getInstance().setLoginStatusListener(new LiveCommonHelper.LoginStatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoginStatusChange(boolean isLogin) {
                if (PatchProxy.proxy(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19858, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a login while the manager reports a real disconnect reconnects; a logout or
                // a live connection changes nothing.
                boolean ismRealDisconnect = LcsManager.getInstance().isRealDisconnect();
                log.e("Signal-Connector", "MessageDispatcher.checkConnect setiOnLoginStatusChange isLogin=" + isLogin + " ismRealDisconnect=[" + ismRealDisconnect + "]");
                if (isLogin && ismRealDisconnect) {
                    initLcs("onLoginStatusChange");
                    started = true;
                }
            }
        });

        // started must be true before scheduleCheck, which otherwise returns at once.
        started = true;
        scheduleCheck();
        super.register();
    }


    /**
     * Each call replaces the manager's connect callback, whose two methods only log. It then
     * starts a connection with the default appId and the current room JSON, and sets this object
     * as the notify listener.
     */
    private void initLcs(final String from) {
        if (PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 19839, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        final String secondId = currentRoom.toJsonString();
        log.e("Signal-Connector", "initialLcsService LcsManager.startConnect appId = " +
                "[" + LcsManager.getInstance().getAppIdOrDefault() + "], secondId = [" + secondId + "] from=[" + from + "]");
        LcsManager.getInstance().setConnectCallback(new LcsManager.ConnectCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConnectStart(String appId, LcsConfig lcsConfig) {
                if (PatchProxy.proxy(new Object[]{appId, lcsConfig}, this, changeQuickRedirect, false, 19859, new Class[]{String.class, LcsConfig.class}, Void.TYPE).isSupported) {
                    return;
                }
                log.e("Signal-Connector", "lcs Init onSuccess appId = [" + appId + "], config = [" + lcsConfig + "]");
            }

            @Override
            public void onSignExpired(String appId, LcsConfig lcsConfig) {
                if (PatchProxy.proxy(new Object[]{appId, lcsConfig}, this, changeQuickRedirect, false, 19860, new Class[]{String.class, LcsConfig.class}, Void.TYPE).isSupported) {
                    return;
                }
                log.e("Signal-Connector", "lcs Init onFail appId = [" + appId + "], config = [" + lcsConfig + "]");
            }
        });
        LcsManager.getInstance().startConnect(LcsManager.getInstance().getAppIdOrDefault(), secondId);
        LcsManager.getInstance().setNotifyListener(this);
    }


    /**
     * 开始连接，开始接收消息
     */
    public SignalConnector start() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19834, new Class[0], SignalConnector.class);
        if (result.isSupported) {
            return (SignalConnector) result.result;
        }
        // A repeat call with the same liveRoomId leaves the running connection as it is.
        startLcs();
        return this;
    }

    /**
     * Lcs长连接是否已连接
     */
    public boolean isConnected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19838, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return LcsManager.getInstance().isLcsConnected();
    }

    public void addListener(LcsFullListener msgCallback) {
        if (PatchProxy.proxy(new Object[]{msgCallback}, this, changeQuickRedirect, false, 19842, new Class[]{LcsFullListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the callback straight to LcsManager.setImManager; this class keeps no reference
        // to it.
        LcsManager.getInstance().setImManager(msgCallback);
    }

    /**
     * 释放连接
     */
    public void release4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19852, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger2.debug("Signal-Connector", "release()");
        // Local state is cleared, then the checks are cancelled, the login listener is dropped,
        // the manager is released and the registry unregistered. After this, start runs a full new
        // start.
        currentRoom = null;
        started = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
        LiveCommonHelper.getInstance().setLoginStatusListener(null);
        LcsManager.getInstance().release2();
        super.unregister();
    }

    public void setSessionId(long sessionId) {
        if (PatchProxy.proxy(new Object[]{new Long(sessionId)}, this, changeQuickRedirect, false, 19844, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Forwarded as the manager's last message version.
        LcsManager.getInstance().setLastMessageVersion(sessionId);
    }


    //**************************CALL BACK*****************************************
    @Override
    public void onOpen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log.e("Signal-Connector", "Lcs callback: onOpen lessonId=[" + currentRoom.lessonId + "] appId=[" + LcsManager.getInstance().appId + "]");
        // Unless appId is "zixi", any appId other than "fudao", including an empty one, runs
        // initLcs again.
        if (!isZixi()) {
            if (TextUtils.isEmpty(LcsManager.getInstance().appId) || !LcsManager.getInstance().appId.equals("fudao")) {
                initLcs("onOpen");
            }
        }
        StatReporter.track(new StatEvent("LIVE_LCS_OPEN", "LIVE_LCS_OPEN"), "course", currentRoom.courseId + "", "lesson", currentRoom.lessonId + "");
    }

    private boolean isZixi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19846, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return TextUtils.equals(LcsManager.getInstance().appId, "zixi");
    }

    @Override
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19848, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log.e("Signal-Connector", "Lcs callback: onClose");
        StatReporter.track(new StatEvent("LIVE_LCS_CLOSE", "LIVE_LCS_CLOSE"), "course", currentRoom.courseId + "", "lesson", currentRoom.lessonId + "");
    }

    @Override
    public void onMessage(RustSignalType type, List messages) {
        if (PatchProxy.proxy(new Object[]{type, messages}, this, changeQuickRedirect, false, 19845, new Class[]{RustSignalType.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The registry handles the messages first, then the listener gets the same list; with no
        // listener only the registry sees them.
        super.onMessage(type, messages);
        if (listener != null) {
            listener.onMessages(messages);
        }
    }

    @Override
    public void onPong() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19849, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log.e("Signal-Connector", "Lcs callback: onPong");
    }

    @Override
    public void onPing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19850, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log.e("Signal-Connector", "Lcs callback: onPing");
    }

    @Override
    public void onChangeIdc(String wsHost, int wsPort, String wssHost, int wssPort) {
        if (PatchProxy.proxy(new Object[]{wsHost, new Integer(wsPort), wssHost, new Integer(wssPort)}, this, changeQuickRedirect, false, 19851,
                new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        log.e("Signal-Connector", "Lcs callback: changeIdc"
                + " wsHost=[" + wsHost + "] wsPort=[" + wsPort + "] wssHost=[" + wssHost + "] wssPort=[" + wssPort + "]");
        if (listener != null) {
            // A route change is always reported as a success.
            listener.onRouteChanged(true);
        }
    }

    public void setAutoReconnect(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19843, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Forwarded to the manager with nothing stored here.
        LcsManager.getInstance().setReconnectEnabled(enable);
    }
}
