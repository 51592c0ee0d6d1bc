/*
 * Keeps one WebSocket long connection alive as a process-wide singleton. It reconnects when the
 * socket closes or goes quiet, and polls over HTTP while the socket is down. Every connection
 * attempt goes through prepareConnectionReady, which throttles attempts and then builds and
 * connects the client on a background thread. The socket side reports back through onConnected,
 * onText, onPong, onBinary, onStateChanged and onCloseConnect. A main-looper Handler runs
 * self-rescheduling loops for heartbeats, liveness checks, two short-polling modes and config
 * pulls; each loop checks realDisconnect, and closeConnect clears them all. Text from either path
 * is rate-limited per signal and delivered to the LcsNotifyCallback on the main thread.
 */
package cmix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.homework.imsdk.ImHelper;
import com.baidu.homework.imsdk.ImStatistics;
import com.baidu.homework.imsdk.LcsCfgResetService;
import com.baidu.homework.imsdk.LcsConfig;
import com.baidu.homework.imsdk.LcsManager;
import com.baidu.homework.imsdk.ResultCallback;
import com.baidu.homework.imsdk.common.net.model.BaseNetModel;
import com.baidu.homework.imsdk.v2.LcsConfigProvider;
import com.baidu.homework.imsdk.v2.OrderedMessageSyncer;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.URI;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

import logging.Logger;
import debug.DebugLogger;
import locator.ServiceLocator;
import logging.OrderedLog;
import ping.PingUtils;
import websocket.ConnectCallback;
import websocket.ConnectionState;
import websocket.UrlUtils;
import websocket.WebSocketClient;
import websocket.WsClientBuilder;
import websocket.WsListener;

/**
 * Most methods first hand their arguments to PatchProxy.proxy, together with changeQuickRedirect
 * and an id. If the result reports isSupported, the call was served by a patch, and the method
 * returns that result or does nothing. Otherwise the body below the check runs as written.
 */
public class ConnectionHelper {
    /**
     * Static timestamps of the last chat and danmaku signals that onText accepted. Signals
     * arriving too soon after these are dropped, and dropped ones do not move the timestamps.
     */
    private static long lastChatMsgTime;
    private static long lastDanmakuTime;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fetched lazily from ServiceLocator the first time a pulled config changes the endpoint, then
     * reused; while the lookup returns null, no timers are reset.
     */
    private static LcsCfgResetService lcsCfgResetService;
    /**
     * dumpStatus indexes this array with state, so the order must stay in step with the STATE_
     * constants 0 to 4.
     */
    private static final String[] stateNames = {"初始化", "连接中...", "已连接", "断开中...", "已断开"};
    /**
     * Written each time the V1 short-poll path issues a request.
     */
    private static long lastPullTime = 0;
    private static final Gson gson = new Gson();
    private static Logger logger = new Logger("lib_lcssdk", true);

    /**
     * Values of state. These are this class's own view, which can differ from the
     * WebSocketClient's ConnectionState until a check reconciles them.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_DISCONNECTING = 3;
    private static final int STATE_DISCONNECTED = 4;

    /**
     * Handler message codes; each loop removes its own code before re-posting, so one pending copy
     * of each remains at most. The two negative codes are only started in ordered mode.
     */
    private static final int MSG_GENERAL_PING = 1;
    private static final int MSG_CONNECT = 2;
    private static final int MSG_DISCONNECT = 3;
    private static final int MSG_GENERAL_CHECK_NET_STATE = 4;
    private static final int MSG_REFRESH_UI = 6;
    private static final int MSG_SCS_LOOPER = 7;
    private static final int MSG_GENERAL_CHECK_PONG = 8;
    private static final int MSG_GENERAL_CHECK_NET_CONNECT_STATE = 9;
    private static final int MSG_PULL_LCS_CONFIG = 10;
    private static final int MSG_SCS_LOOPER_V2 = 77;
    private static final int SEND_NEW_PING_MSG = -1;
    private static final int PONG_TIMEOUT_CHECK = -3333;

    // 长连接收到的数据
    private static final int TYPE_SOCKET = 1000;
    // 短连接拉取到的数据
    private static final int TYPE_SCS = 1001;

    /**
     * Callback for V1 short polling. It first parses the body as BaseNetModel and treats a parse
     * failure or a non-empty errstr as an error. Only a clean body is forwarded to onText as
     * TYPE_SCS.
     */
    private static ResultCallback<String> pullCallback = new ResultCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleResult(String data) {
            if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11230, new Class[]{String.class}, Void.TYPE).isSupported) {
                BaseNetModel result = null;
                try {
                    result = ConnectionHelper.gson.fromJson(data, BaseNetModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    ConnectionHelper.logger.e("ConnectionHelper.syncCallBack", "parse data exception:\n" + e.getMessage());
                }
                // A null result covers both a parse exception and a body that Gson maps to null;
                // either case is reported and dropped.
                if (result == null || !TextUtils.isEmpty(result.errstr)) {
                    ImHelper.reportEvent("IM_MESSAGE_HTTP_ERROR", "data", data, "error", "empty");
                    return;
                }
                try {
                    ConnectionHelper.getInstance().onText(data, TYPE_SCS);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    ImHelper.reportEvent("IM_MESSAGE_HTTP_ERROR", "data", data, "error", e2.getMessage());
                }
            }
        }

        @Override
        public void callback(Object result) {
            if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11231, new Class[]{Object.class}, Void.TYPE).isSupported) {
                handleResult((String) result);
            }
        }
    };
    /**
     * Callback for V2 short polling. Unlike pullCallback it does no parsing and only rejects an
     * empty body before forwarding it to onText as TYPE_SCS.
     */
    private static ResultCallback<String> shortLinkCallback = new ResultCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleResult(String data) {
            if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11232, new Class[]{String.class}, Void.TYPE).isSupported) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        ConnectionHelper.getInstance().onText(data, TYPE_SCS);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ImHelper.reportEvent("IM_MESSAGE_HTTP_ERROR", "data", data, "error", e.getMessage());
                    }
                } else {
                    DebugLogger.logInfo("LCS-Ordered", "[新]短链接获取的数据为空");
                    ImHelper.reportEvent("IM_MESSAGE_HTTP_ERROR", "data", data, "error", "empty");
                }
            }
        }

        @Override
        public void callback(Object result) {
            if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11233, new Class[]{Object.class}, Void.TYPE).isSupported) {
                handleResult((String) result);
            }
        }
    };
    /**
     * Receives a pulled LcsConfig and rebuilds the connection only when the endpoint really
     * changed. A change means a different wss host, a different port, or a different IDC tag from
     * the one LcsManager currently holds.
     */
    private static ResultCallback<LcsConfig> lcsConfigCallback = new ResultCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleResult(LcsConfig data) {
            if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11234, new Class[]{LcsConfig.class}, Void.TYPE).isSupported) {
                String newHost = data.wssHost;
                int newPort = data.wssPort;
                String curUrl = ConnectionHelper.getInstance().currentSocketUrl;
                // Nothing happens when the new host is empty, the port is 0, or no socket URL has
                // been chosen yet, that is, before the first connect thread ran.
                if (!TextUtils.isEmpty(newHost) && newPort != 0 && !TextUtils.isEmpty(curUrl)) {
                    URI mURL = URI.create(curUrl);
                    String mURLHost = UrlUtils.getHost(mURL);
                    int mURLPort = mURL.getPort();
                    String tag = LcsManager.getInstance().getIdcTag();
                    String configTag = LcsManager.getInstance().getIdcTagFromConfig(data);
                    // Example: currentSocketUrl on port 443 and a config with the same host but
                    // wssPort 8443 differ, so the config is applied and the link is rebuilt.
                    if (!newHost.equals(mURLHost) || newPort != mURLPort || !TextUtils.equals(tag, configTag)) {
                        OrderedLog.logVerbose("拉取lcs新配置host与port有更新，断开重连：new host = " + newHost + ",new port = " + newPort + ", old mSocketUrl = " + curUrl);
                        LcsManager.getInstance().lcsConfig = data;
                        LcsManager.getInstance().applyConfig(data);
                        // Disconnect first, then reconnect. connectLcs goes through
                        // prepareConnectionReady, so its throttles, such as the 3-second spacing,
                        // can still refuse this attempt.
                        ConnectionHelper.getInstance().disconnect2("pull_lcs_config");
                        ConnectionHelper.getInstance().connectLcs("pull_lcs_config");
                        if (ConnectionHelper.lcsCfgResetService == null) {
                            ConnectionHelper.lcsCfgResetService = ServiceLocator.getInstance().getService(LcsCfgResetService.class);
                        }
                        if (ConnectionHelper.lcsCfgResetService != null) {
                            // The arguments are passed in the order B, C, A, which differs from
                            // their declaration order.
                            ConnectionHelper.lcsCfgResetService.resetTimers(data, ConnectionHelper.pullSeqB, ConnectionHelper.pullSeqC, ConnectionHelper.pullSeqA);
                        }
                    }
                }
            }
        }

        @Override
        public void callback(Object result) {
            if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11235, new Class[]{Object.class}, Void.TYPE).isSupported) {
                handleResult((LcsConfig) result);
            }
        }
    };
    /**
     * Sequence values stored by setPullSeqs. Config pulls send B and A, and timer resets send B, C
     * and A.
     */
    private static long pullSeqA = 0;
    private static long pullSeqB = 0;
    private static long pullSeqC = 0;

    /**
     * Used when shouldSwitchScheme returns false; socketUrl is used when it returns true.
     */
    private String backupUrl; //备用连接：和socketUrl依次轮询
    private long lastPongCheckTime; //上一个pong的检测时间
    /**
     * The URL the latest connect thread actually used; lcsConfigCallback compares pulled configs
     * against it.
     */
    private String currentSocketUrl;
    /**
     * Replaced by each connect thread and set to null only by closeConnect; disconnect2 leaves the
     * old instance in place.
     */
    private WebSocketClient connection;         //长连接实例
    private String sessionKey;
    private String socketUrl;
    private ConnectCallback connectCallback;  //事件回调接口
    private String teacherId;
    private int pingIntervalMs = 30000;   //ping心跳间隔
    /**
     * 30*3*2*1000 = 180000 ms. Even when pings are recent, one is forced once this long has passed
     * since the last ping was sent.
     */
    private int pingMaxIdleMs = 30 * 3 * 2 * 1000;     //连续空闲最长时间，超过此值之后会尝试触发ping事件
    private String httpParams = "";
    /**
     * Default 300000 ms. startLoopers does not start the V1 short-poll loop when this is 1000 or
     * less.
     */
    private int scsIntervalMs = 5 * 60 * 1000; //短连接拉取间隔
    private boolean useMultiIdc = false; // 是否用多机房策略
    /**
     * isDataAlive and checkConnectedState both compare the time since lastAliveTime against this
     * value.
     */
    private int aliveTimeoutMs = 35000;   //在超过多长时间之后，还没有收到服务器数据，就断言连接死掉了
    private int pongCheckIntervalMs = 1000;   //pong心跳 检测间隔
    private int stateCheckIntervalMs = 1000;  //网络连接状态检测间隔
    private int netCheckIntervalMs = 1000;    //连接状态检测
    private int state = STATE_INIT;           //当前连接状态
    /**
     * Incremented for sent texts and pings. Together with responseCount it is reset to 0 at the
     * start of each connection attempt and only shown in dumpStatus.
     */
    private long requestCount = 0;          //请求次数
    private long responseCount = 0;         //连接响应次数
    /**
     * Passed to the client builder, and also the longest time checkConnectedState waits in
     * CONNECTING or DISCONNECTING before giving up.
     */
    private int connectTimeoutMs = 10000;  //连接超时时间
    private long lastAliveTime = 0;           //最近收到数据时间
    /**
     * Start of the current run of closes. It is 0 while none is recorded, and is cleared by
     * openConnect, onConnected, onPong and onBinary.
     */
    private long connectErrorTime = 0; //最近socket连接错误的时间
    private long lastConnectTime = 0;  //最近连接时间
    /**
     * Set from the current URL's scheme once a pong confirms a reconnect; shouldSwitchScheme
     * alternates relative to it.
     */
    private boolean lastSchemeWss = false;
    /**
     * Raised by each connection attempt and reset to 0 only in onPong after the second response of
     * a reconnected link.
     */
    private int reconnectCount = 0;    //连续重连次数
    private long atsMinInterval = 0;
    private long lastPingTime = 0;  //上次发ping时间
    private long lastPingSentTime = 0; //上次实际发送ping时间
    /**
     * Set false only when the connect thread throws. The SCS loopers then treat the link as failed
     * and fall back to HTTP polling.
     */
    private boolean connectWebSocketSuccess = true;
    private WsListener wsListener = new WsListener();
    /**
     * Round trip of the latest ping and pong. It is embedded in the next ping and reported through
     * onQuality.
     */
    private int lastPingPongMs = 0;//上次收到ping-pong之间的时间ms
    /**
     * Set by closeConnect and cleared by openConnect. While true, every loop stops re-posting
     * itself and prepareConnectionReady refuses to connect.
     */
    private boolean realDisconnect = false;//是否真正的断开
    /**
     * Number of attempts allowed on one IDC before switchIdc moves on; curIdcConnectTimes counts
     * attempts on the current one.
     */
    private int idcConnectTimes = 0; // 切换机房前尝试连接的次数
    /**
     * Limits how long after the first close prepareFromOnClose keeps reconnecting; 0 or less means
     * no limit.
     */
    private long connectInterval = 0;
    private int curIdcConnectTimes = 0; // 当前机房尝试连接的次数

    /**
     * Bound to the main looper, so every loop and every callback delivery below runs on the main
     * thread. The connect thread writes connection, currentSocketUrl and connectWebSocketSuccess,
     * which this handler reads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 11236, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                switch (msg.what) {
                    case MSG_GENERAL_PING:
                        // Keeps re-posting itself every pingIntervalMs until realDisconnect. It
                        // pings only when no attempt or teardown is in progress and a client
                        // object exists.
                        if (!realDisconnect) {
                            if (state != STATE_DISCONNECTING && state != STATE_CONNECTING && connection != null) {
                                sendPingIfNeeded();
                            }
                            handler.removeMessages(MSG_GENERAL_PING);
                            handler.sendEmptyMessageDelayed(MSG_GENERAL_PING, pingIntervalMs);
                        }
                        return;
                    // Ordered-mode ping loop. The delay is notePingInterval with a floor of 1000
                    // ms; for example, 500 gives 1000 and 5000 gives 5000.
                    case SEND_NEW_PING_MSG:
                        if (!realDisconnect) {
                            if (state != STATE_DISCONNECTING && state != STATE_CONNECTING && connection != null) {
                                sendPingIfNeeded();
                            }
                            handler.removeMessages(msg.what);
                            LcsConfig lcsConfig = ImHelper.getLcsConfig();
                            //如果小于最小时间间隔，则用最小时间间隔
                            handler.sendEmptyMessageDelayed(msg.what, lcsConfig.notePingInterval > 1000L ? lcsConfig.notePingInterval : 1000L);
                        }
                        return;
                    case MSG_CONNECT:
                        DebugLogger.logVerbose("handleMessage msg = [MSG_CONNECT]");
                        // Runs a connection attempt on the main thread. No sender of MSG_CONNECT
                        // is shown, and onCloseConnect only removes it.
                        prepareConnectionReady("connect");
                        return;
                    case MSG_DISCONNECT:
                        DebugLogger.logVerbose("handleMessage msg = [MSG_DISCONNECT]");
                        disconnect2("MSG_DISCONNECT");
                        return;
                    // V1 fallback loop. It re-posts itself every scsIntervalMs whether or not it
                    // polled, and stops only once realDisconnect is set.
                    case MSG_SCS_LOOPER:
                        DebugLogger.logDebug("handleMessage msg = [MSG_SCS_LOOPER] ,mRealDisconnect=" + realDisconnect + ",mScsInterval=" + scsIntervalMs + ",mLastAliveTime=" + lastAliveTime + " mState=[" + state + "] connectWebSocketSuccess[" + connectWebSocketSuccess + "]");
                        if (!realDisconnect) {
                            // The socket is considered usable, so no HTTP poll happens this round;
                            // only the flag changes.
                            if (state != STATE_DISCONNECTED && connectWebSocketSuccess) {
                                hasScsLooper = false;
                            } else {
                                DebugLogger.logVerbose("长连接连接失败，使用短连接拉取");
                                lastPullTime = System.currentTimeMillis();
                                if (LcsManager.getInstance().lcsConfig != null) {
                                    // Prefers messageUrl and falls back to the config's SCS URL
                                    // when messageUrl is empty.
                                    String scsUrl = !TextUtils.isEmpty(LcsManager.getInstance().lcsConfig.messageUrl) ? LcsManager.getInstance().lcsConfig.messageUrl : LcsManager.getInstance().lcsConfig.getScsUrl();
                                    if (!TextUtils.isEmpty(scsUrl)) {
                                        // cur_ver_id comes from refreshLastVersionId, so the
                                        // server can return only what is newer than the last
                                        // version seen.
                                        pullShortLinkV1(scsUrl, LcsManager.getInstance().lcsConfig.connSign, LcsManager.getInstance().lcsConfig.appId, LcsManager.getInstance().refreshLastVersionId(), pullCallback);
                                    } else {
                                        DebugLogger.logVerbose("LcsConfig file 为空,不能开始短连接了");
                                    }
                                } else {
                                    DebugLogger.logVerbose("LcsConfig file 为空,不能开始短连接了");
                                }
                                // A throw in the connect thread forces a new attempt. Otherwise an
                                // attempt is made only when the client exists and is neither
                                // connected, connecting nor closing.
                                if (!connectWebSocketSuccess) {
                                    prepareConnectionReady("scslooper by connect websocket fail");
                                } else if (connection != null && (!connection.isConnected() && connection.getState() != ConnectionState.CONNECTING && connection.getState() != ConnectionState.CLOSING)) {
                                    prepareConnectionReady("scslooper");
                                }
                                hasScsLooper = true;
                            }
                            handler.removeMessages(msg.what);
                            handler.sendEmptyMessageDelayed(msg.what, scsIntervalMs);
                            return;
                        }
                        return;
                    // Ordered-mode fallback loop. If the ordered syncer is not ready it returns
                    // without re-posting, so the loop ends until startLoopers posts it again.
                    case MSG_SCS_LOOPER_V2:
                        if (!OrderedMessageSyncer.getInstance().isAssistantReady()) {
                            OrderedLog.logError("有序长链接未开启，短链接不执行");
                            return;
                        }
                        OrderedLog.logError("handleMessage msg = [MSG_SCS_LOOPER_V2] ,mRealDisconnect=" + realDisconnect + ",ScsNoteInterval=" + LcsConfigProvider.getInstance().getHeartbeatIntervalMillis() + " mState=[" + state + "] connectWebSocketSuccess[" + connectWebSocketSuccess + "]");
                        if (!realDisconnect) {
                            // Polls over HTTP only while the socket is down or the connect thread
                            // failed; either way the loop re-posts itself at the heartbeat
                            // interval.
                            if (state == STATE_DISCONNECTED || !connectWebSocketSuccess) {
                                LcsConfig mConfig = LcsManager.getInstance().lcsConfig;
                                OrderedLog.logError("[MSG_SCS_LOOPER_V2] 长连接连接失败，使用短连接拉取");
                                if (mConfig == null || TextUtils.isEmpty(mConfig.getNoteUrl())) {
                                    OrderedLog.logWarning("LcsConfig file 为空,不能开始短连接了");
                                } else {
                                    // The server time in milliseconds is sent as signal_id, giving
                                    // each poll its own id.
                                    pullShortLinkV2(mConfig.getNoteUrl(), mConfig.connSign, mConfig.appId, LcsManager.getInstance().getServerTimeMillis(), shortLinkCallback);
                                }
                            }
                            handler.removeMessages(MSG_SCS_LOOPER_V2);
                            handler.sendEmptyMessageDelayed(MSG_SCS_LOOPER_V2, LcsConfigProvider.getInstance().getHeartbeatIntervalMillis());
                            return;
                        }
                        return;
                    // Runs checkPongTimeout every second. Unlike the other loops it does not check
                    // realDisconnect itself; closeConnect stops it by clearing all messages.
                    case PONG_TIMEOUT_CHECK:
                        checkPongTimeout();
                        handler.removeMessages(PONG_TIMEOUT_CHECK);
                        handler.sendEmptyMessageDelayed(PONG_TIMEOUT_CHECK, 1000);
                        return;
                    // Every pongCheckIntervalMs, when no ping went out within the ping interval,
                    // pings now instead of waiting for the next MSG_GENERAL_PING.
                    case MSG_GENERAL_CHECK_PONG:
                        if (!realDisconnect) {
                            if (!isRecentlyActive()) {
                                handler.removeMessages(MSG_GENERAL_PING);
                                handler.sendEmptyMessage(MSG_GENERAL_PING);
                            }
                            handler.removeMessages(msg.what);
                            handler.sendEmptyMessageDelayed(msg.what, pongCheckIntervalMs);
                            return;
                        }
                        return;
                    // Liveness loop. After aliveTimeoutMs without socket data it asks for a new
                    // connection, which checkConnectedState turns into a disconnect and a later
                    // retry.
                    case MSG_GENERAL_CHECK_NET_STATE:
                        if (!realDisconnect) {
                            if (!isDataAlive()) {
                                prepareConnectionReady("checkNetState");
                            }
                            handler.removeMessages(msg.what);
                            handler.sendEmptyMessageDelayed(msg.what, netCheckIntervalMs);
                            return;
                        }
                        return;
                    // Posted from onStateChanged on CLOSED. It retries every stateCheckIntervalMs
                    // as long as the state stays DISCONNECTED.
                    case MSG_GENERAL_CHECK_NET_CONNECT_STATE:
                        if (!realDisconnect) {
                            if (state == STATE_DISCONNECTED) {
                                prepareConnectionReady("checkNetConnectState");
                            }
                            handler.removeMessages(msg.what);
                            handler.sendEmptyMessageDelayed(msg.what, stateCheckIntervalMs);
                            return;
                        }
                        return;
                    // Delivers parsed ImStatistics posted by onText. If no callback is set,
                    // LcsManager is asked to refresh it once before the message is dropped.
                    case MSG_REFRESH_UI:
                        if (lcsNotifyCallback == null) {
                            LcsManager.getInstance().updateLcsNotifyCallBack();
                        }
                        if (lcsNotifyCallback != null) {
                            lcsNotifyCallback.onMessage((ImStatistics) msg.obj);
                            return;
                        }
                        DebugLogger.logVerbose("ConnectionHelper.handleMessage msg = [NotifyCallBacks == null]");
                        return;
                    // Periodic config pull, active only for lcsVersion 7 with a positive
                    // atsTimerInterval and a non-empty atsAddr. If any of these fails, the loop
                    // stops without re-posting.
                    case MSG_PULL_LCS_CONFIG:
                        if (!realDisconnect) {
                            if (LcsManager.getInstance().lcsConfig == null) {
                                DebugLogger.logVerbose("轮询 MSG_PULL_LCS_CONFIG mLcsConfig = null");
                                return;
                            }
                            boolean isLcsV7 = LcsManager.getInstance().lcsConfig.lcsVersion == 7;
                            boolean atsTimerIntervalValid = LcsManager.getInstance().lcsConfig.atsTimerInterval > 0;
                            boolean isAtsAddrValid = !TextUtils.isEmpty(LcsManager.getInstance().lcsConfig.atsAddr);
                            DebugLogger.logVerbose("轮询 MSG_PULL_LCS_CONFIG isLcsV7=" + isLcsV7 + ",atsTimerIntervalValid=" + atsTimerIntervalValid + " ,atsAddrValid=" + isAtsAddrValid);
                            if (isLcsV7 && atsTimerIntervalValid && isAtsAddrValid) {
                                postPullLcsConfig(2);
                                handler.removeMessages(msg.what);
                                handler.sendEmptyMessageDelayed(msg.what, LcsManager.getInstance().lcsConfig.atsTimerInterval);
                                return;
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Receiver of parsed messages; cleared by closeConnect and on close during a real disconnect.
     */
    private LcsNotifyCallback lcsNotifyCallback = null;
    private boolean lcsReady = false;
    /**
     * Logged flag telling whether V1 short polling is currently doing the fetching.
     */
    private boolean hasScsLooper = false;
    private String cuid = "";
    /**
     * Time of the latest close in a run; prepareFromOnClose compares it with connectErrorTime
     * against connectInterval.
     */
    private long connectErrorEndTime = 0; // 连接断开的 结束时间
    /**
     * Last time a close triggered a config pull with cmd 3, used to space such pulls by
     * atsMinInterval.
     */
    private long lastAtsPullTime = 0;  // 上一次主动请求 拉取ATS的配置 的时间

    private ConnectionHelper() {
    }

    /**
     * Holder class: the JVM creates the singleton when getInstance first touches this class, and
     * class initialisation makes that creation happen once.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ConnectionHelper instance = new ConnectionHelper();
    }

    public static ConnectionHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11188, new Class[0], ConnectionHelper.class);
        return proxy.isSupported ? (ConnectionHelper) proxy.result : InstanceHolder.instance;
    }

    /**
     * Called when the socket opens. It marks the link connected and alive, clears the close run,
     * restarts the ping, liveness and pong-check loops, then tells connectCallback.
     */
    public void onConnected() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11217, new Class[0], Void.TYPE).isSupported) {
            state = STATE_CONNECTED;
            connectWebSocketSuccess = true;
            resetConnectErrorTime();
            lastAliveTime = System.currentTimeMillis();
            DebugLogger.logVerbose("prepareConnection lib --> STATE_CONNECTED   mConnectCallback=" + connectCallback + " ; mConnection=[" + connection + "]");
            handler.removeMessages(MSG_GENERAL_PING);
            // With lastPingTime at 0, isRecentlyActive is false, so the pong check posted below
            // triggers a ping about 1 s after opening instead of waiting 30 s.
            lastPingTime = 0;
            handler.sendEmptyMessageDelayed(MSG_GENERAL_PING, (long) pingIntervalMs);

            handler.removeMessages(MSG_GENERAL_CHECK_NET_STATE);
            handler.sendEmptyMessageDelayed(MSG_GENERAL_CHECK_NET_STATE, (long) netCheckIntervalMs);

            handler.removeMessages(MSG_GENERAL_CHECK_PONG);
            handler.sendEmptyMessageDelayed(MSG_GENERAL_CHECK_PONG, (long) pongCheckIntervalMs);
            if (connectCallback != null) {
                connectCallback.onOpen();
            }
            dumpStatus("onOpenConnect");
        }
    }

    /**
     * Socket close callback; onStateChanged on CLOSED repeats the same steps. After a real
     * disconnect it cancels the heartbeat loops and drops the notify callback. Otherwise it hands
     * over to prepareFromOnClose to reconnect.
     */
    public void onCloseConnect(int code, String reason, boolean remote, String from) {
        if (!PatchProxy.proxy(new Object[]{new Integer(code), reason, new Byte(remote ? (byte) 1 : 0), from}, this, changeQuickRedirect, false, 11216, new Class[]{Integer.TYPE, String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            DebugLogger.logVerbose("onCloseConnect code = [" + code + "], reason = [" + reason + "], remote = [" + remote + "] from=[" + from + "]");
            state = STATE_DISCONNECTED;
            if (connectCallback != null) {
                connectCallback.onClose();
            }
            if (realDisconnect) {
                handler.removeMessages(MSG_GENERAL_CHECK_NET_STATE);
                handler.removeMessages(MSG_GENERAL_CHECK_PONG);
                handler.removeMessages(MSG_GENERAL_PING);
                handler.removeMessages(MSG_CONNECT);
                lcsNotifyCallback = null;
                DebugLogger.logVerbose("ConnectionHelper.onCloseConnect call = null");
            }
            dumpStatus("onCloseConnect");
            if (!realDisconnect) {
                prepareFromOnClose("onclose");
            }
        }
    }

    /**
     * Pong callback. It refreshes liveness and the pong-timeout clock, clears the close run, and
     * measures the round trip since the last ping.
     */
    public void onPong() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11211, new Class[0], Void.TYPE).isSupported) {
            lastPongCheckTime = System.currentTimeMillis();
            resetConnectErrorTime();
            lastAliveTime = System.currentTimeMillis();
            responseCount++;
            // A reconnect counts as confirmed only on the second response with reconnectCount
            // above 0. Only then does reconnectCount reset, and the scheme that worked is kept in
            // lastSchemeWss.
            if (responseCount <= 1 || reconnectCount <= 0) {
                DebugLogger.logVerbose("receive a pong");
            } else {
                reconnectCount = 0;
                lastSchemeWss = currentSocketUrl.startsWith("wss://");
                DebugLogger.logVerbose("receive a pong conntect ok  ,mLastSchemeWss=" + lastSchemeWss);
            }
            if (connectCallback != null) {
                connectCallback.onPongReceived();
                // Measured from lastPingTime. Because onConnected zeroes it, a pong before any
                // ping after opening yields a very large value.
                lastPingPongMs = (int) (System.currentTimeMillis() - lastPingTime);
                connectCallback.onQuality(toNetworkQuality((long) lastPingPongMs), (long) lastPingPongMs);
            }
        }
    }

    /**
     * Sends text only when prepareConnectionReady says the link is ready; a call that starts a new
     * attempt returns true but does not send anything. Empty content and an unready link both
     * report through callBack when one is given.
     */
    public boolean sendText(String content, LcsNotifyCallback callBack) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content, callBack}, this, changeQuickRedirect, false, 11204, new Class[]{String.class, LcsNotifyCallback.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!TextUtils.isEmpty(content)) {
            // prepareConnectionReady may itself start a reconnect. In that case it returns true,
            // and the text goes to whatever client object exists at that moment.
            if (!prepareConnectionReady("sendtext")) {
                DebugLogger.logVerbose(String.format("Send text[%s] request fail -- NO GOOD CONNECTION 1", content));
                if (callBack == null) {
                    return false;
                }
                callBack.onError("网络异常");
                return false;
            } else if (connection != null) {
                requestCount++;
                connection.sendText(content);
                return true;
            }
        } else if (callBack == null) {
            return false;
        } else {
            callBack.onError("参数错误");
            return false;
        }
        return false;
    }

    /**
     * The lastPongMs argument is only logged; the ping payload carries lastPingPongMs. Both ping
     * timestamps are set together, which isRecentlyActive and sendPingIfNeeded read.
     */
    private void sendPing(int lastPongMs) {
        if (!PatchProxy.proxy(new Object[]{new Integer(lastPongMs)}, this, changeQuickRedirect, false, 11206, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.connection != null) {
            this.requestCount++;
            this.connection.sendPing(PingUtils.createPing(this.lastPingPongMs));
            this.lastPingSentTime = this.lastPingTime = System.currentTimeMillis();
            DebugLogger.logVerbose("send a ping.  times =" + lastPongMs + " mSendPingTime = [" + this.lastPingTime + "] mrttSendPingTime = [" + this.lastPingSentTime + "] mLastPingPongTime = [" + this.lastPingPongMs + "]");
            if (this.connectCallback != null) {
                this.connectCallback.onPing();
            }
        }
    }

    /**
     * Maps a round trip in ms to a quality level. Examples: -1 gives UNKNOWN, 8 EXCELLENT, 50
     * GOOD, 75 MODERATE, 999 POOR and 1000 VERY_POOR.
     */
    private ChatDanmuPlugin toNetworkQuality(long rtt) {
        if (rtt < 0) {
            return ChatDanmuPlugin.UNKNOWN;
        }
        if (rtt <= 8) {
            return ChatDanmuPlugin.EXCELLENT;
        }
        if (rtt <= 50) {
            return ChatDanmuPlugin.GOOD;
        }
        if (rtt < 100) {
            return ChatDanmuPlugin.MODERATE;
        }
        if (rtt < 1000) {
            return ChatDanmuPlugin.POOR;
        }
        return ChatDanmuPlugin.VERY_POOR;
    }

    /**
     * Starts closing the current client without dropping it. The state becomes DISCONNECTING when
     * it was connected, or DISCONNECTED otherwise, and the close callbacks finish the move to
     * DISCONNECTED.
     */
    private void disconnect2(String fromMsg) {
        if (!PatchProxy.proxy(new Object[]{fromMsg}, this, changeQuickRedirect, false, 11202, new Class[]{String.class}, Void.TYPE).isSupported) {
            DebugLogger.logVerbose("disconnect from [" + fromMsg + "]");
            try {
                if (this.connection != null) {
                    if (this.connection.isConnected()) {
                        this.state = STATE_DISCONNECTING;
                    } else {
                        this.state = STATE_DISCONNECTED;
                    }
                    DebugLogger.logVerbose("[Monitor]prepareDisconnect from [" + fromMsg + "]");
                    // The client object is kept, so checks like connection.isConnected stay valid
                    // until a connect thread replaces it.
                    this.connection.disconnect();
                    return;
                }
                this.state = STATE_DISCONNECTED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a one-line status: state name, ms since the last received data, request, response and
     * reconnect counts, and the caller tag. It logs the line and returns it.
     */
    private String dumpStatus(String from) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 11189, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.reverse().append("状态:");
        sb.append(stateNames[this.state]);
        sb.append(" 最新的接收时间:");
        sb.append(System.currentTimeMillis() - this.lastAliveTime);
        sb.append(" 请求:");
        sb.append(this.requestCount);
        sb.append(" 响应:");
        sb.append(this.responseCount);
        sb.append(" 重连:");
        sb.append(this.reconnectCount);
        if (!TextUtils.isEmpty(from)) {
            sb.append("\t");
            sb.append(from);
        }
        DebugLogger.logVerbose(sb.toString());
        return sb.toString();
    }

    /**
     * Receiver for parsed messages and for send errors reported by sendText.
     */
    public interface LcsNotifyCallback {
        void onError(String str);

        void onMessage(ImStatistics imStatistics);
    }

    /**
     * Builds the V1 poll request from scsUrl plus secsign, product and cur_ver_id. For example,
     * version 42 appends cur_ver_id=42 after the product value.
     */
    private void pullShortLinkV1(String scsUrl, String secsign, String product, long curVersionId, ResultCallback<String> callback) {
        if (!PatchProxy.proxy(new Object[]{scsUrl, secsign, product, new Long(curVersionId), callback}, this, changeQuickRedirect, false, 11182, new Class[]{String.class, String.class, String.class, Long.TYPE, ResultCallback.class}, Void.TYPE).isSupported) {
            String url = String.format("%s?secsign=%s&product=%s&cur_ver_id=%d", scsUrl, secsign, product, Long.valueOf(curVersionId));
            OrderedLog.logError("[MSG_SCS_LOOPER_V1] 短链接拉取 URL= " + url);
            ImHelper.pullShortLink(callback, url);
        }
    }

    /**
     * Builds the V2 poll request with signal_id set to the given timestamp. It tells imManager
     * about the pull first, and a failure there does not stop the request.
     */
    private void pullShortLinkV2(String scsUrl, String secsign, String product, long timestamp, ResultCallback<String> callback) {
        if (!PatchProxy.proxy(new Object[]{scsUrl, secsign, product, new Long(timestamp), callback}, this, changeQuickRedirect, false, 11183, new Class[]{String.class, String.class, String.class, Long.TYPE, ResultCallback.class}, Void.TYPE).isSupported) {
            String url = String.format("%s?secsign=%s&product=%s&signal_id=%d", scsUrl, secsign, product, Long.valueOf(timestamp));
            try {
                if (LcsManager.getInstance().imManager != null) {
                    LcsManager.getInstance().imManager.onSendPullMessageAction(timestamp, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            OrderedLog.logError("[MSG_SCS_LOOPER_V2] 短链接拉取 URL= " + url);
            ImHelper.pullShortLink(callback, url);
        }
    }

    /**
     * A zero connectErrorTime makes the next prepareFromOnClose start a fresh close run.
     */
    private void resetConnectErrorTime() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11191, new Class[0], Void.TYPE).isSupported) {
            DebugLogger.logVerbose("prepareConnectionReady.resetConnectErrorTime");
            connectErrorTime = 0;
        }
    }

    // 连续重连时在 wss 与 ws 地址之间交替
    private boolean shouldSwitchScheme() {
        // Trace with lastSchemeWss false: counts 0 and 1 return false, so the backup URL is used;
        // 2 returns true (socketUrl over TLS); 3 returns false; 4 returns true. With lastSchemeWss
        // true the pattern is inverted from 2 onward.
        if (reconnectCount > 1) {
            return reconnectCount % 2 == 0 != lastSchemeWss;
        }
        return lastSchemeWss;
    }

    /**
     * Decides whether a heartbeat ping goes out now and returns whether one was sent. In ordered
     * mode with notePingInterval configured it always pings. Otherwise it first requires a ready
     * link and then applies the spacing rule.
     */
    private boolean sendPingIfNeeded() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11207, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        long now = System.currentTimeMillis();
        int ping = (int) (now - this.lastPingTime);
        //---------------------------新配置新ping模式-------------------------------
        if (OrderedMessageSyncer.getInstance().isAssistantReady()) {
            LcsConfig lcsConfig = LcsManager.getInstance().lcsConfig;
            if (lcsConfig != null && lcsConfig.notePingInterval > 0) {
                DebugLogger.logDebug("有序长连接模式-新配置新ping模式...");
                sendPing(ping);
                return true;
            }
            DebugLogger.logDebug("有序长连接模式-未配置新ping模式...");
        }
        //---------------------------新配置新ping模式-------------------------------
        long pingSendPing = now - this.lastPingSentTime;
        // May start a reconnect as a side effect; it returns true while that attempt is pending,
        // which still reaches the spacing check.
        if (!prepareConnectionReady("sendping")) {
            return false;
        }
        // Skips when the last ping is under half the interval old and the last send is under
        // pingMaxIdleMs old. With 30000 ms, a ping 10 s ago skips and one 20 s ago sends.
        if (ping < this.pingIntervalMs / 2 && pingSendPing < this.pingMaxIdleMs) {
            return false;
        }
        if (this.connection != null) {
            sendPing(ping);
            return true;
        }
        return false;
    }

    /**
     * True while data arrived within aliveTimeoutMs. Example: with 35000, a gap of 34999 ms is
     * alive and 35000 ms is not.
     */
    private boolean isDataAlive() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11185, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        long dis = System.currentTimeMillis() - this.lastAliveTime;
        int timeout = this.aliveTimeoutMs;
        if (dis >= timeout) {
            DebugLogger.logVerbose(String.format("超过%s ms，还没收到数据，需要重连,现在已经%s ms", Integer.valueOf(timeout), Long.valueOf(dis)));
            return false;
        }
        return true;
    }

    /**
     * True only when the last ping is under pingIntervalMs old and the last send under
     * pingMaxIdleMs old; a lastPingTime of 0 always gives false.
     */
    private boolean isRecentlyActive() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11186, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        long time = System.currentTimeMillis();
        return time - this.lastPingTime < this.pingIntervalMs && time - this.lastPingSentTime < this.pingMaxIdleMs;
    }

    /**
     * Central gate for connecting, returning true when the link is ready or an attempt was
     * started. It refuses after a real disconnect, while another attempt is pending, within 3 s of
     * the last attempt (Math.abs also covers a clock set back), or while the client is connecting.
     * Otherwise it resets counters, stops the heartbeat loops, marks CONNECTING and connects on a
     * new thread.
     */
    private boolean prepareConnectionReady(String from) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 11193, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (realDisconnect) {
            this.state = STATE_DISCONNECTED;
            DebugLogger.logVerbose("prepareConnectionReady.mRealDisconnect=true    from=" + from);
            ImHelper.reportEvent("YK_N325_26_1", "msg", "failRealDisconnect", "from", from);
            return false;
        }
        // Also reconciles state with the client, and may start a disconnect when the link has gone
        // silent.
        if (checkConnectedState()) {
            return true;
        }
        long now = System.currentTimeMillis();
        DebugLogger.logVerbose("prepareConnectionReady.from=" + from + " 间隔：[" + (now - this.lastConnectTime) + "] useIdcStrategy=[" + this.useMultiIdc + "] mCurIdcConnectTimes=[" + this.curIdcConnectTimes + "]");
        // Reached when checkConnectedState failed yet the state says connected, for example a
        // CONNECTED state with no client object.
        if (this.state == STATE_CONNECTED && (this.connection == null || this.connection.isConnected())) {
            ImHelper.reportEvent("YK_N325_26_1", "msg", "failNoReason", "from", from);
            return false;
        }
        // openConnect is excluded so that only real reconnects are reported.
        if (!TextUtils.equals(from, "openconnect")) {
            ImHelper.reportEvent("LCS_RE_CONNECT_AFTER_CLOSED", "from", from, "appId", LcsManager.getInstance().appId, "secondId", LcsManager.getInstance().secondId);
        }
        try {
            //启动间隔，避免某种原因引起的快速重新连接
            if (Math.abs(now - this.lastConnectTime) < 3000) {
                DebugLogger.logVerbose("prepareConnection connection is Too often  stop connect ,time= " + (now - this.lastConnectTime));
                ImHelper.reportEvent("YK_N325_26_1", "msg", "failTooOften", "from", from);
                return false;
            }
            // A client already connecting blocks a second attempt even when this class's state
            // says otherwise.
            if (this.connection != null && this.connection.getState() == ConnectionState.CONNECTING) {
                DebugLogger.logVerbose("prepareConnection connection is connecting  stop connectfrom=" + from);
                ImHelper.reportEvent("YK_N325_26_1", "msg", "failStoppedConnect", "from", from);
                return false;
            }
            // Example with idcConnectTimes 2: attempts 1 and 2 stay on the current IDC, attempt 3
            // switches and resets the count to 0.
            if (this.useMultiIdc) {
                DebugLogger.logVerbose("prepareConnection use mulit-idc strategy");
                this.curIdcConnectTimes++;
                if (this.curIdcConnectTimes > this.idcConnectTimes) {
                    DebugLogger.logVerbose("prepareConnection mCurIdcConnectTimes > mIdcConnectTimes mCurIdcConnectTimes=[" + this.curIdcConnectTimes + "] 切换idc");
                    switchIdc();
                }
            }
            // The heartbeat loops are stopped here and restarted by onConnected, so no pings go
            // out while the attempt is pending.
            this.requestCount = 0;
            this.responseCount = 0;
            this.reconnectCount++;
            this.connectTimeoutMs = 10000;
            shouldSwitchScheme();
            this.handler.removeMessages(MSG_GENERAL_PING);
            this.handler.removeMessages(MSG_GENERAL_CHECK_NET_STATE);
            this.handler.removeMessages(MSG_GENERAL_CHECK_PONG);
            // Setting CONNECTING and lastConnectTime before the thread starts lets
            // checkConnectedState hold off other callers for connectTimeoutMs.
            this.state = STATE_CONNECTING;
            this.lastConnectTime = now;
            connectWebSocketSuccess = true;
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11237, new Class[0], Void.TYPE).isSupported) {
                        try {
                            ConnectionHelper.this.connectWebSocketSuccess = true;
                            DebugLogger.logVerbose("ConnectionHelper.run connectThread start:" + getId() + getName() + "    mRealDisconnect=" + ConnectionHelper.this.realDisconnect);
                            // A still-connected old client is closed before it is replaced, so two
                            // sockets are not left open.
                            if (ConnectionHelper.this.connection != null && ConnectionHelper.this.connection.isConnected()) {
                                DebugLogger.logVerbose("ConnectionHelper.run connectThread disconnect()");
                                ConnectionHelper.this.disconnect2("prepare");
                            }
                            WsClientBuilder wsClientBuilder = new WsClientBuilder();
                            // shouldSwitchScheme is read twice; reconnectCount and lastSchemeWss
                            // do not change in between on this thread, so the TLS context and the
                            // URL choice agree.
                            if (ConnectionHelper.this.shouldSwitchScheme()) {
                                try {
                                    SSLContext sslContext = SSLContext.getInstance("TLS");
                                    sslContext.init(null, null, new SecureRandom());
                                    wsClientBuilder.setSslContext(sslContext);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            ConnectionHelper.this.currentSocketUrl = ConnectionHelper.this.shouldSwitchScheme() ? ConnectionHelper.this.socketUrl : ConnectionHelper.this.backupUrl;
                            DebugLogger.logVerbose(String.format("[Monitor]prepareConnection connecting: %s ,userid=%s ,teacherid=%s ,cuid=%s", ConnectionHelper.this.currentSocketUrl, Long.valueOf(ImHelper.getUserId()), ConnectionHelper.this.teacherId, ConnectionHelper.this.cuid));
                            ConnectionHelper.this.connection = wsClientBuilder.build(ConnectionHelper.this.currentSocketUrl, ConnectionHelper.this.connectTimeoutMs);
                            // Identity headers are added only when teacherId is non-empty and not
                            // "-1", the value openConnect sets.
                            if (!TextUtils.isEmpty(ConnectionHelper.this.teacherId) && !"-1".equals(ConnectionHelper.this.teacherId)) {
                                ConnectionHelper.this.connection.addHeader("cuid", ConnectionHelper.this.cuid);
                                ConnectionHelper.this.connection.addHeader("userid", ImHelper.getUserId() + "");
                                ConnectionHelper.this.connection.addHeader("teacherid", ConnectionHelper.this.teacherId);
                                ConnectionHelper.this.connection.addHeader("sig_proto_version", "1.1");
                                ConnectionHelper.this.connection.addHeader("compress", "0");
                            }
                            ConnectionHelper.this.connection.setListener(ConnectionHelper.this.wsListener);
                            // Example: httpParams "secsign=s&a=1" and version 42 give the path
                            // "secsign=s&a=1&cur_ver_id=42".
                            ConnectionHelper.this.connection.setPath(String.format("%s&cur_ver_id=%d", ConnectionHelper.this.httpParams, Long.valueOf(LcsManager.getInstance().refreshLastVersionId())));
                            DebugLogger.logVerbose("ConnectionHelper.run start connect");
                            try {
                                if (LcsManager.getInstance().imManager != null) {
                                    LcsManager.getInstance().imManager.onStartConnectAction();
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            ConnectionHelper.this.connection.connect();
                        } catch (Exception e3) {
                            // A failed connect marks connectWebSocketSuccess false, which makes
                            // the SCS loopers poll over HTTP and retry the connection.
                            e3.printStackTrace();
                            ConnectionHelper.this.connectWebSocketSuccess = false;
                            DebugLogger.logVerbose("给的长连接地址有问题:WebSocketException，connect fail :" + e3.toString());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            ConnectionHelper.this.connectWebSocketSuccess = false;
                            DebugLogger.logError("给的长连接地址有问题:Throwable，connect fail :", throwable);
                        } finally {
                            DebugLogger.logVerbose("ConnectionHelper.run connectThread end=" + getId() + getName() + "  hasScsLooper=" + ConnectionHelper.this.hasScsLooper);
                            // Runs on success and on failure, so the fallback and config loops
                            // start even when connecting threw. Handler posts from this thread are
                            // delivered on the main thread.
                            ConnectionHelper.this.startLoopers();
                        }
                    }
                }
            }.start();
            return true;
        } catch (Exception e) {
            // Only reached if something before the thread start throws. An already connected
            // client still counts as success; otherwise the state returns to INIT.
            e.printStackTrace();
            WebSocketClient c = this.connection;
            if (c != null && c.isConnected()) {
                DebugLogger.logVerbose(String.format("prepareConnection websocket is connected but return %s ", e.getMessage()));
                this.state = STATE_CONNECTED;
                connectWebSocketSuccess = true;
                ImHelper.reportEvent("YK_N325_26_1", "msg", "successWithException", "from", from);
                return true;
            }
            DebugLogger.logVerbose("prepareConnection websocket connection failed " + e.getMessage());
            this.state = STATE_INIT;
        }
        ImHelper.reportEvent("YK_N325_26_1", "msg", "failNoReason", "from", from);
        return false;
    }

    /**
     * Reconciles state with the client and returns true only when both agree the link is connected
     * and data arrived within aliveTimeoutMs. A pending attempt past connectTimeoutMs is
     * abandoned. A silent link is disconnected, and a client found closed is marked DISCONNECTED.
     */
    private boolean checkConnectedState() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11199, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        long now = System.currentTimeMillis();
        if (this.state == STATE_CONNECTING || this.state == STATE_DISCONNECTING) {
            // Example: 10000 ms timeout and an attempt started 4 s ago gives false and keeps
            // waiting; at 11 s the attempt is abandoned.
            if (now - this.lastConnectTime <= ((long) this.connectTimeoutMs)) {
                DebugLogger.logVerbose("prepareConnection mState == " + this.state + " return false and wait");
                return false;
            }
            DebugLogger.logVerbose("connect timeout; next reconnect");
            this.state = STATE_INIT;
            // disconnect2 immediately overwrites the INIT just set with DISCONNECTING or
            // DISCONNECTED.
            disconnect2("checkConnected timeout");
        }
        if (this.connection != null && (this.connection.isConnected() || this.state == STATE_CONNECTED)) {
            // A silent link is torn down here. The caller gets false, and a later attempt builds a
            // new client once the teardown ends.
            if (now - this.lastAliveTime > ((long) this.aliveTimeoutMs)) {
                DebugLogger.logVerbose("prepareConnection not active; disconnect;");
                DebugLogger.logVerbose("resion  ,mLastAliveTime" + this.lastAliveTime + ",now - mLastAliveTime > " + (this.aliveTimeoutMs / 1000) + "s" + (now - this.lastAliveTime > ((long) this.aliveTimeoutMs)));
                disconnect2("checkConnected not alive");
                return false;
            } else if (this.state == STATE_CONNECTED && this.connection.isConnected()) {
                return true;
            } else if (this.state == STATE_CONNECTED && !this.connection.isConnected()) {
                DebugLogger.logVerbose("prepareConnection connection is unexpected closed ");
                this.state = STATE_DISCONNECTED;
            }
        }
        return false;
    }

    /**
     * Moves LcsManager's config to the next IDC, takes both URLs from it, and restarts the per-IDC
     * attempt count. It updates the stored version key and tells the listener about the new host
     * and port. It assumes lcsConfig is not null.
     */
    private void switchIdc() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11194, new Class[0], Void.TYPE).isSupported) {
            LcsManager.getInstance().lcsConfig.switchToNextIdc();
            this.socketUrl = LcsManager.getInstance().lcsConfig.getWssUrl();
            this.backupUrl = LcsManager.getInstance().lcsConfig.getWsUrl();
            this.curIdcConnectTimes = 0;
            LcsManager.getInstance().updateLastVersionKey(this.sessionKey);
            if (LcsManager.getInstance().listener != null) {
                LcsConfig mLcsConfig = LcsManager.getInstance().lcsConfig;
                LcsManager.getInstance().listener.onIdcChanged(mLcsConfig.host, mLcsConfig.connSign, mLcsConfig.wssHost, mLcsConfig.wssPort);
            }
        }
    }

    /**
     * Public entry for a connection attempt; it just tags the source and returns
     * prepareConnectionReady's result.
     */
    public boolean connectLcs(String from) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 11192, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        DebugLogger.logVerbose("prepareConnectionReady.connectLcs from=" + from);
        return prepareConnectionReady(from);
    }

    /**
     * Starts a fresh session: it stores the callback and URL and clears realDisconnect and the
     * close run. Zeroing lastConnectTime makes sure the 3-second throttle cannot refuse this first
     * attempt.
     */
    public boolean openConnect(String socketUrl2, ConnectCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{socketUrl2, callback}, this, changeQuickRedirect, false, 11190, new Class[]{String.class, ConnectCallback.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        DebugLogger.logVerbose("ConnectionHelper.openConnect socketUrl = [" + socketUrl2 + "], callback = [" + callback + "]");
        this.connectCallback = callback;
        this.teacherId = "-1";
        this.realDisconnect = false;
        this.lastConnectTime = 0;
        resetConnectErrorTime();
        this.socketUrl = socketUrl2;
        return prepareConnectionReady("openconnect");
    }

    /**
     * Starts each background loop about 1 s from now unless it is already queued. The V1 poll
     * needs scsIntervalMs above 1000, the ordered poll, ping and pong-timeout loops need the
     * ordered syncer, and the config pull always starts. Called at the end of every connect
     * thread.
     */
    private void startLoopers() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11195, new Class[0], Void.TYPE).isSupported) {
            if (this.scsIntervalMs > 1000 && !this.handler.hasMessages(MSG_SCS_LOOPER)) {
                this.handler.removeMessages(MSG_SCS_LOOPER);
                this.handler.sendEmptyMessageDelayed(MSG_SCS_LOOPER, 1000);
                this.hasScsLooper = true;
            }
            if (!OrderedMessageSyncer.getInstance().isAssistantReady()) {
                OrderedLog.logError("有序长链接未开启，短链接不执行");
            } else {
                OrderedLog.logError("有序长链接开启，短链接执行");
                if (!this.handler.hasMessages(MSG_SCS_LOOPER_V2)) {
                    this.handler.sendEmptyMessageDelayed(MSG_SCS_LOOPER_V2, 1000);
                }
                if (!this.handler.hasMessages(SEND_NEW_PING_MSG)) {
                    this.handler.sendEmptyMessageDelayed(SEND_NEW_PING_MSG, 1000);
                }
                if (!this.handler.hasMessages(PONG_TIMEOUT_CHECK)) {
                    this.handler.sendEmptyMessageDelayed(PONG_TIMEOUT_CHECK, 1000);
                }
            }
            if (!this.handler.hasMessages(MSG_PULL_LCS_CONFIG)) {
                this.handler.sendEmptyMessageDelayed(MSG_PULL_LCS_CONFIG, 1000);
            }
        }
    }

    /**
     * Window used by prepareFromOnClose; 0 or less means closes always trigger a reconnect there.
     */
    public void setConnectInterval(long connectInterval2) {
        this.connectInterval = connectInterval2;
    }

    /**
     * Handles a close that was not requested by closeConnect. The first close of a run records its
     * start and reconnects. Later closes reconnect only while inside connectInterval. For
     * lcsVersion 7 with an ATS address, it also pulls a new config with cmd 3, spaced by
     * atsMinInterval.
     */
    private void prepareFromOnClose(String fromClose) {
        if (!PatchProxy.proxy(new Object[]{fromClose}, this, changeQuickRedirect, false, 11215, new Class[]{String.class}, Void.TYPE).isSupported) {
            DebugLogger.logVerbose("prepareFromOnClose fromClose = [" + fromClose + "], mConnectErrorTime=[" + connectErrorTime + "], confinterval=[" + connectInterval + "]");
            if (connectErrorTime <= 0) {
                connectErrorTime = System.currentTimeMillis();
                prepareConnectionReady(fromClose);
            } else {
                connectErrorEndTime = System.currentTimeMillis();
                DebugLogger.logVerbose("prepareFromOnClose duration=[" + (connectErrorEndTime - connectErrorTime) + "]");
                // Example: connectInterval 60000 and the run started at t=0; a close at t=50000
                // reconnects, one at t=70000 does not. The periodic checks can still reconnect
                // later.
                if (connectInterval <= 0 || connectErrorEndTime - connectErrorTime <= connectInterval) {
                    prepareConnectionReady(fromClose);
                }
            }
            if (LcsManager.getInstance().lcsConfig != null && LcsManager.getInstance().lcsConfig.lcsVersion == 7 && !TextUtils.isEmpty(LcsManager.getInstance().lcsConfig.atsAddr)) {
                long now = System.currentTimeMillis();
                // lastAtsPullTime starts at 0, so the first close after startup always passes this
                // check.
                if (now - lastAtsPullTime >= LcsManager.getInstance().lcsConfig.atsMinInterval) {
                    DebugLogger.logDebug("prepareFromOnClose onDisconnected 时间差= [" + (now - lastAtsPullTime) + " atsMinInterval:" + LcsManager.getInstance().lcsConfig.atsMinInterval + "], 长连接断开了，拉取lcs配置 postPullLcsConfig cmdno = 3");
                    lastAtsPullTime = now;
                    postPullLcsConfig(3);
                }
            }
        }
    }

    /**
     * Requests a new config from the ATS address; cmd 2 comes from the periodic timer and cmd 3
     * from a close. The reply goes to lcsConfigCallback. lcsConfig must be non-null, which both
     * callers check first.
     */
    private void postPullLcsConfig(int newCmd) {
        if (!PatchProxy.proxy(new Object[]{new Integer(newCmd)}, this, changeQuickRedirect, false, 11184, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            ImHelper.pullLcsConfig(LcsManager.getInstance().lcsConfig.atsAddr, newCmd, LcsManager.getInstance().lcsConfig.appId, LcsManager.getInstance().lcsConfig.lcsVersion, LcsManager.getInstance().lcsConfig.connSign, pullSeqB, pullSeqA, lcsConfigCallback);
        }
    }

    public void setAliveTimeoutMs(int aliveTimeoutMs2) {
        this.aliveTimeoutMs = aliveTimeoutMs2;
    }

    public long getLastConnectTime() {
        return this.lastConnectTime;
    }

    public boolean isRealDisconnect() {
        return this.realDisconnect;
    }

    /**
     * Only lastPingTime changes, so isRecentlyActive and the spacing rule in sendPingIfNeeded see
     * different ages for the two ping timestamps afterwards.
     */
    public void setLastPingTime(long lastPingTime2) {
        this.lastPingTime = lastPingTime2;
    }

    /**
     * True while a V1 short-poll message is queued on the handler.
     */
    public boolean isScsLooperScheduled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11187, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : handler != null && handler.hasMessages(MSG_SCS_LOOPER);
    }

    public void setPingIntervalMs(int mintervalMs) {
        this.pingIntervalMs = mintervalMs;
    }

    /**
     * Stores the values under A, B and C as mapped here; postPullLcsConfig and lcsConfigCallback
     * read them in their own orders.
     */
    public void setPullSeqs(long lastReadId, long mLastWriteId, long lastReadGroupId) {
        pullSeqA = mLastWriteId;
        pullSeqB = lastReadId;
        pullSeqC = lastReadGroupId;
    }

    public void setSocketUrl(String socketUrl2) {
        this.socketUrl = socketUrl2;
    }

    /**
     * Null or empty becomes "", so the cuid header is never null.
     */
    public void setCuid(String cuid2) {
        if (!PatchProxy.proxy(new Object[]{cuid2}, this, changeQuickRedirect, false, 11210, new Class[]{String.class}, Void.TYPE).isSupported) {
            this.cuid = TextUtils.isEmpty(cuid2) ? "" : cuid2;
        }
    }

    /**
     * Read when the V1 loop re-posts itself and when startLoopers decides whether to start it.
     */
    public void setScsIntervalMs(int scsIntervalMs) {
        this.scsIntervalMs = scsIntervalMs;
    }

    public void setLcsNotifyCallback(LcsNotifyCallback callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 11203, new Class[]{LcsNotifyCallback.class}, Void.TYPE).isSupported) {
            DebugLogger.logVerbose("ConnectionHelper.setLcsNotifyCallback call = [" + callback + "]");
            this.lcsNotifyCallback = callback;
        }
    }

    /**
     * Builds the query prefix for the socket path as secsign followed by each param joined with
     * "&". Example: ("s1", "a=1", "b=2") gives "secsign=s1&a=1&b=2". An empty secsign leaves the
     * old value unchanged.
     */
    public void setHttpParams(String secsign, String... params) {
        if (PatchProxy.proxy(new Object[]{secsign, params}, this, changeQuickRedirect, false, 11209, new Class[]{String.class, String[].class}, Void.TYPE).isSupported || TextUtils.isEmpty(secsign)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("secsign=");
        sb.append(secsign);
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                sb.append("&");
                sb.append(params[i]);
            }
        }
        this.httpParams = sb.toString();
    }

    /**
     * 接收到文本回调
     *
     * @param json 结果
     * @param type 结果类型，TYPE_SOCKET 为长连接，TYPE_SCS 为短连接
     */
    public void onText(String json, int type) {
        // Only socket text updates lastAliveTime, so HTTP poll results never make a dead socket
        // look alive; both kinds count as responses. Empty text is ignored.
        if (!PatchProxy.proxy(new Object[]{json, new Integer(type)}, this, changeQuickRedirect, false, 11213, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            if (!TextUtils.isEmpty(json)) {
                if (type == TYPE_SOCKET) {
                    lastAliveTime = System.currentTimeMillis();
                }
                responseCount++;
                long tex = System.currentTimeMillis();
                long ts = System.currentTimeMillis();
                // 弹幕信令 1s 内只处理一条
                if (json.contains("\\\"sig_no\\\":31045")) {
                    // Example: danmaku accepted at t=1000 is followed by one at t=1500 dropped and
                    // one at t=2100 accepted. The match looks for the backslash-escaped form, so
                    // it hits signals nested as quoted JSON strings.
                    long ss = ts - lastDanmakuTime;
                    if (ss < 1000) {
                        DebugLogger.logVerbose("ConnectionHelper.onText  ss= " + ss + "], 弹幕，不符合时间间隔，丢弃  use=" + (System.currentTimeMillis() - tex) + "  ,msg = [" + json);
                        return;
                    }
                    lastDanmakuTime = ts;
                }
                // 聊天信令 300ms 内只处理一条
                if (json.contains("\\\"sig_no\\\":33001")) {
                    long ss2 = ts - lastChatMsgTime;
                    if (ss2 < 300) {
                        DebugLogger.logVerbose("ConnectionHelper.onText  ss= " + ss2 + "], 聊天，不符合时间间隔，丢弃  use=" + (System.currentTimeMillis() - tex) + "  ,msg = [" + json);
                        return;
                    }
                    lastChatMsgTime = ts;
                }
                // The second argument is true for socket data and false for HTTP poll data.
                ImStatistics im = ImStatistics.create(json, type != TYPE_SCS);

                // Delivery goes through the main-looper handler, so lcsNotifyCallback runs on the
                // main thread even when onText was called from another thread.
                Message msgStatistics = this.handler.obtainMessage();
                msgStatistics.what = MSG_REFRESH_UI;
                msgStatistics.obj = im;
                this.handler.sendMessage(msgStatistics);
            }
        }
    }

    /**
     * Ends the session for good. It sets realDisconnect so nothing reconnects, drops the notify
     * callback, and starts closing the client while its reference still exists. It then cancels
     * every queued handler message and clears the client.
     */
    public void closeConnect() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11200, new Class[0], Void.TYPE).isSupported) {
            DebugLogger.logVerbose("ConnectionHelper.closeConnect ");
            try {
                this.realDisconnect = true;
                this.lcsNotifyCallback = null;
                DebugLogger.logVerbose("ConnectionHelper.closeConnect call = null");
                this.hasScsLooper = false;
                disconnect2("closeConnect");
                // Clearing all messages stops every loop at once, including the pong-timeout loop,
                // which does not check realDisconnect.
                this.handler.removeCallbacksAndMessages(null);
                this.connection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setUseMultiIdc(boolean useIdc) {
        this.useMultiIdc = useIdc;
    }

    /**
     * A lastPongCheckTime of 0 makes the next checkPongTimeout restart its timing from that moment
     * instead of using an old pong.
     */
    public void resetLcsState() {
        this.lcsReady = false;
        this.lastPongCheckTime = 0;
    }

    /**
     * Only CLOSED is handled. It repeats onCloseConnect's steps and adds the 1 s loop that keeps
     * retrying while the state stays DISCONNECTED.
     */
    public void onStateChanged(ConnectionState state2) {
        if (!PatchProxy.proxy(new Object[]{state2}, this, changeQuickRedirect, false, 11214, new Class[]{ConnectionState.class}, Void.TYPE).isSupported) {
            DebugLogger.logVerbose("onStateChanged state=[" + state2 + "]");
            switch (state2) {
                case CLOSED:
                    this.state = STATE_DISCONNECTED;
                    if (this.connectCallback != null) {
                        this.connectCallback.onClose();
                    }
                    if (this.realDisconnect) {
                        this.handler.removeMessages(MSG_GENERAL_CHECK_NET_STATE);
                        this.handler.removeMessages(MSG_GENERAL_CHECK_PONG);
                        this.handler.removeMessages(MSG_GENERAL_PING);
                        this.handler.removeMessages(MSG_CONNECT);
                        this.lcsNotifyCallback = null;
                        DebugLogger.logVerbose("ConnectionHelper.onCloseConnect call = null");
                    }
                    dumpStatus("onStateChanged close");
                    if (!this.realDisconnect) {
                        prepareFromOnClose("onStateChanged onclose");
                    }
                    this.handler.removeMessages(MSG_GENERAL_CHECK_NET_CONNECT_STATE);
                    this.handler.sendEmptyMessageDelayed(MSG_GENERAL_CHECK_NET_CONNECT_STATE, (long) this.stateCheckIntervalMs);
                    break;
                default:
                    break;
            }
        }
    }

    public void setBackupUrl(String mBackup) {
        this.backupUrl = mBackup;
    }

    /**
     * Always false after closeConnect. Otherwise it delegates to checkConnectedState, which can
     * change state and start a disconnect, so this check has side effects.
     */
    public boolean isConnected() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11196, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.realDisconnect) {
            this.state = STATE_DISCONNECTED;
            DebugLogger.logVerbose("isConnected.mRealDisconnect=true");
            return false;
        }
        return checkConnectedState();
    }

    /**
     * Posts the disconnect so it runs on the main thread. realDisconnect stays false, so the
     * periodic checks will later reconnect.
     */
    public void scheduleDisconnect() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11218, new Class[0], Void.TYPE).isSupported) {
            handler.sendEmptyMessage(MSG_DISCONNECT);
        }
    }

    /**
     * Binary frames count as liveness and clear the close run; the payload itself is only logged.
     */
    public void onBinary(byte[] b) {
        if (!PatchProxy.proxy(new Object[]{b}, this, changeQuickRedirect, false, 11212, new Class[]{byte[].class}, Void.TYPE).isSupported) {
            resetConnectErrorTime();
            this.lastAliveTime = System.currentTimeMillis();
            this.responseCount++;
            DebugLogger.logVerbose("ConnectionHelper.onBin rawPayload = [" + b + "]");
        }
    }

    public void setIdcConnectTimes(int connTimes2) {
        this.idcConnectTimes = connTimes2;
    }

    /**
     * Unlike isConnected, it runs no reconciliation and only reads the state and the client.
     */
    public boolean isWebSocketReady() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11198, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.state == STATE_CONNECTED && this.connection.isConnected();
    }

    /**
     * Ordered-mode watchdog that runs every second. It rebuilds the link when no pong arrived for
     * max(notePongTimeout, 1000) ms. The first check after a reset starts the timer instead of
     * firing.
     */
    private void checkPongTimeout() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11208, new Class[0], Void.TYPE).isSupported
                && OrderedMessageSyncer.getInstance().isAssistantReady()) {
            LcsConfig lcsConfig = LcsManager.getInstance().lcsConfig;
            if (lcsConfig != null && lcsConfig.notePingInterval > 0 && lcsConfig.notePongTimeout > 0) {
                long lastCheck = this.lastPongCheckTime;
                long now = System.currentTimeMillis();
                if (lastCheck == 0) {
                    this.lastPongCheckTime = now;
                    lastCheck = now;
                }
                // The enabling check reads LcsManager's config, but the threshold is taken from
                // ImHelper.getLcsConfig().
                long scheduledInterval = ImHelper.getLcsConfig().notePongTimeout;
                long spacingInterval = now - lastCheck;
                // Example: notePongTimeout 15000 and a last pong 16 s ago gives a disconnect and
                // reconnect; a timeout of 500 is raised to 1000.
                if (spacingInterval >= (scheduledInterval <= 1000 ? 1000 : scheduledInterval)) {
                    this.lastPongCheckTime = now;
                    String reason = "pong间隔超时重连, diff= " + spacingInterval;
                    disconnect2(reason);
                    connectLcs(reason);
                }
            }
        }
    }
}
