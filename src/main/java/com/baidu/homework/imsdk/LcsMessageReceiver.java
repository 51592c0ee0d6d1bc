/*
 * Receives long-connection events and turns sequenced message packets into calls on the parser
 * registered for the current app id. A single shared instance exists, and getInstance updates its
 * app id on every call before returning it. onMessage first offers every event to the push
 * handler, then by event type adjusts a shared pending counter, drops packets from another app or
 * out of order, advances and persists the last version id, and passes accepted packets to
 * dispatchMessages, which looks up the parser in LcsManager by app id.
 */
package com.baidu.homework.imsdk;

import android.text.TextUtils;

import com.baidu.homework.imsdk.v2.PushMessageHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import cmix.ConnectionHelper.LcsNotifyCallback;

import org.json.JSONArray;

//长链接消息监听
public class LcsMessageReceiver implements LcsNotifyCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<String> pendingMessages = new ArrayList<String>(50);
    //长连接推送消息未处理条数
    public static AtomicInteger pendingCount = new AtomicInteger(1);
    //上次收到消息时间
    public static AtomicLong lastReceiveTime = new AtomicLong();
    /**
     * Replaced by every getInstance call; packets whose non-empty appId differs from it are
     * dropped, and it selects the parser in dispatchMessages.
     */
    private String appId = "im";
    private long msgVersion = 0;
    private ArrayList<String> extraMessages = new ArrayList<String>(1);

    /**
     * Each call switches the shared receiver to currAppId, so the latest caller decides which
     * app's packets are kept; secondId is only logged.
     */
    public static LcsNotifyCallback getInstance(String currAppId, String secondId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{currAppId, secondId}, null, changeQuickRedirect, true, 11142, new Class[]{String.class, String.class}, LcsNotifyCallback.class);
        if (result.isSupported) {
            return (LcsNotifyCallback) result.result;
        }
        SingletonHolder.INSTANCE.updateAppId(currAppId, secondId);
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder defers creating the instance until getInstance first touches it, relying on class
     * initialization to construct it once.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final LcsMessageReceiver INSTANCE = new LcsMessageReceiver();
    }

    private LcsMessageReceiver() {
    }

    private void updateAppId(String currAppId, String currSecondId) {
        if (PatchProxy.proxy(new Object[]{currAppId, currSecondId}, this, changeQuickRedirect, false, 11143, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ImLogger.AppLogger.logVerbose("LcsNewReveicer.updateAppId appId = [" + currAppId + "], secondId = [" + currSecondId + "]");
        appId = currAppId;
    }

    @Override
    public void onMessage(final ImStatistics model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 11139, new Class[]{ImStatistics.class}, Void.TYPE).isSupported) {
            return;
        }
        //先拦截是否是push消息，走独立逻辑
        if (PushMessageHandler.getInstance().dispatchPushMessage(model)) {
            return;
        }

        long currentTIme = System.currentTimeMillis();
        ImLogger.AppLogger.logVerbose("LcsNewReveicer.onSucess start    data = [" + model + "]");
        // A null model is rejected only after the push handler has already been offered it.
        if (model == null) {
            ImLogger.AppLogger.logVerbose("LcsNewReveicer.onSucess model = [" + model + "] use=" + (System.currentTimeMillis() - currentTIme));
            return;
        }
        switch (model.eventType) {
            // This event reads no packet data: it raises pendingCount, reports a start with the
            // current last version id and records the receive time.
            case 50001:
                ImLogger.AppLogger.logVerbose("LcsNewReveicer.onSucess 有新的消息了");
                ImTrace.ImLogHub.ImTraceLogger.traceScs("长链接收到消息 " + model.eventType + " , " + model.toString());

                pendingCount.getAndIncrement();
                ImStatistics.report(LcsManager.getInstance().lastMsgVersionId, LcsManager.getInstance().appId, "start");
                lastReceiveTime.set(System.currentTimeMillis());
                break;
            case 50003:
                // Decrement, then clamp: from 0 the counter goes to -1 and is reset to 0; from its
                // initial 1 it reaches 0.
                pendingCount.getAndDecrement();
                if (pendingCount.get() < 0) {
                    pendingCount.set(0);
                }
                // An empty appId in the packet passes; only a different non-empty one drops the
                // whole group and is reported.
                if (!TextUtils.isEmpty(model.appId) && !appId.equals(model.appId)) {
                    ImLogger.AppLogger.logVerbose(String.format("LcsNewReveicer.receivedMessage  扔掉一组,mAppId = [%s]  tempAppId =[%s]  json= %s",
                            appId, model.appId, model.toString()));
                    ImHelper.reportError("IM_MESSAGE_PRODUCT_ERROR",
                            "currAppId", appId, "msgAppId", model.appId, "data", model.toString());
                    return;
                }
                ImTrace.ImLogHub.ImTraceLogger.traceScs("长链接收到消息 " + model.eventType + " , " + model.toString());
                // Only a packet whose preVersionId equals the stored last version id is accepted:
                // with last 100, a packet 100 to 105 is taken and moves it to 105, while a later
                // packet claiming 103 is dropped; packets without data skip this check and the
                // update.
                if (model.dataArray != null && model.dataArray.length() > 0) {
                    //只接受顺序来的包，乱序的扔掉
                    if (model.preVersionId != LcsManager.getInstance().lastMsgVersionId) {
                        ImLogger.AppLogger.logVerbose(String.format("LcsNewReveicer.receivedMessage  扔掉%d条,因为不是顺序来的preversionId = [%s]  lastMsgVersionId =[%s]  json= %s"
                                , model.dataArray == null ? 0 : model.dataArray.length(),
                                model.preVersionId, LcsManager.getInstance().lastMsgVersionId, model.toString()));
                        return;
                    }
                    // The new version is stored and persisted before dispatch, so it stays
                    // advanced even if dispatchMessages throws.
                    LcsManager.getInstance().lastMsgVersionId = model.versionId;
                    LcsManager.getInstance().saveLastVersionIdToDb(model.versionId);
                    // Parser failures are logged and reported instead of propagating back to the
                    // connection callback.
                    try {
                        dispatchMessages(model);
                    } catch (Exception ex) {
                        ImLogger.AppLogger.logWarning("LcsNewReveicer.onSucess Exception:", ex);
                        ImHelper.reportError("IM_MESSAGE_READ_ERROR", "currAppId", appId, "Exception", ex.getMessage(),
                                "data", model.toString());
                    }
                }
                break;
            // Event 50004 skips the counter, app id and version checks and dispatches directly;
            // dispatchMessages itself returns on null or empty data.
            case 50004:
                try {
                    dispatchMessages(model);
                } catch (Exception ex) {
                    ImLogger.AppLogger.logWarning("LcsNewReveicer.onSucess Exception:", ex);
                    ImHelper.reportError("IM_MESSAGE_READ_ERROR", "currAppId", appId, "Exception", ex.getMessage(),
                            "data", model.toString());
                }
                break;
            // Event 50006 filters like 50003 but neither checks nor updates the version id.
            case 50006:
                pendingCount.getAndDecrement();
                if (pendingCount.get() < 0) {
                    pendingCount.set(0);
                }
                if (!TextUtils.isEmpty(model.appId) && !appId.equals(model.appId)) {
                    ImLogger.AppLogger.logVerbose(String.format("LcsNewReveicer.receivedMessage  扔掉一组,mAppId = [%s]  tempAppId =[%s]  json= %s",
                            appId, model.appId, model.toString()));
                    ImHelper.reportError("IM_MESSAGE_PRODUCT_ERROR",
                            "currAppId", appId, "msgAppId", model.appId, "data", model.toString());
                    return;
                }
                if (model.dataArray != null && model.dataArray.length() > 0) {
                    try {
                        dispatchMessages(model);
                    } catch (Exception ex) {
                        ImLogger.AppLogger.logWarning("LcsNewReveicer.onSucess Exception:", ex);
                        ImHelper.reportError("IM_MESSAGE_READ_ERROR", "currAppId", appId, "Exception", ex.getMessage(),
                                "data", model.toString());
                    }
                }
                break;
            default:
                break;
        }
        ImLogger.AppLogger.logVerbose("LcsNewReveicer.onSucess end  use=" + (System.currentTimeMillis() - currentTIme));
    }

    /**
     * Passes the packet and its element count to the parser registered for the current appId, only
     * logging when none exists; exceptions from the parser propagate to onMessage.
     */
    private void dispatchMessages(ImStatistics model) throws Exception {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 11140, new Class[]{ImStatistics.class}, Void.TYPE).isSupported) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (model == null) {
            ImLogger.AppLogger.logVerbose("LcsNewReveicer.receivedMessageFromWebsocket jsonData = [null]");
            return;
        }

        JSONArray array = model.dataArray;
        if (array == null) {
            ImLogger.AppLogger.logVerbose("LcsNewReveicer.receivedMessageFromWebsocket jsonData.data = [null]");
            return;
        }
        int length = array.length();
        // The count is read once here and passed on, so the parser reads exactly these entries.
        if (model.dataArray == null || length <= 0)
            return;

        ImLogger.AppLogger.logVerbose("LcsNewReveicer.receivedMessage 收到一组新的消息 ,array = [" + length + "],hasMore = [" + model.hasMore + "]");
        DealMessageReceiver parser = LcsManager.getInstance().getListener(appId);
        if (parser != null) {
            parser.handleMessages(model, length);
        } else {
            ImLogger.AppLogger.logVerbose("LcsNewReveicer.receivedMessageFromWebsocket 数据解析器不存在");
        }
    }

    @Override
    public void onError(String error) {
    }
}
