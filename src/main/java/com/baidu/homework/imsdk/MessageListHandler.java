/*
 * Copies a packet's data array into message strings, reports each message id to the IM manager,
 * and forwards the whole list to the signal listener as old-style signals. When the packet says
 * more is waiting, it posts a task to LcsManager's handler that reports a next request with the
 * last version id. One shared instance owns the list, which is cleared and refilled on every call.
 */
package com.baidu.homework.imsdk;

import android.util.Log;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageListHandler implements DealMessageReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The same list object is passed to the listener and cleared at the next handleMessages call,
     * so a listener that keeps it will see later contents.
     */
    private ArrayList<String> pendingMessages = new ArrayList<String>(50);
    private static final MessageListHandler INSTANCE = new MessageListHandler();

    private MessageListHandler() {
    }

    public static MessageListHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleMessages(ImStatistics model, int length) throws Exception {
        if (PatchProxy.proxy(new Object[]{model, new Integer(length)}, this, changeQuickRedirect, false, 11079, new Class[]{ImStatistics.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        pendingMessages.clear();

        for (int i = 0; i < length; i++) {
            // A JSONException here escapes to the caller, which logs and reports it.
            pendingMessages.add(model.dataArray.getString(i));
            ImLogger.AppLogger.logVerbose("receivedMessage msgOtherList size =" + pendingMessages.size());
        }
        if (!pendingMessages.isEmpty()) {
            if (LcsManager.getInstance().listener != null) {
                if (LcsManager.getInstance().imManager != null) {
                    for (String message : pendingMessages) {
                        try {
                            JSONObject json = new JSONObject(message);
                            // optLong yields 0 when msg_id is missing; a message that is not valid
                            // JSON is logged and skipped for this report but still reaches the
                            // listener below.
                            long msgId = json.optLong("msg_id");
                            // The flag is true when the packet did not arrive over the long link.
                            LcsManager.getInstance().imManager.on5xMessageReceived(msgId, !model.isLongLink);
                        } catch (Exception ex) {
                            ImLogger.AppLogger.logVerbose("receivedMessage on5xMessageReceived Fail " + Log.getStackTraceString(ex));
                            ex.printStackTrace();
                        }
                    }
                } else {
                    ImLogger.AppLogger.logVerbose("receivedMessage orderedLcsMessageListener 为null");
                }
                //接收到的是旧信令消息
                LcsManager.getInstance().listener.onMessage(RustSignalType.LCS_OLD, pendingMessages);
            } else {
                ImLogger.AppLogger.logVerbose("LcsNewReveicer.onMessage Fail MessageListener = [" + LcsManager.getInstance().listener + "]");
            }
        } else {
            ImLogger.AppLogger.logVerbose("receivedMessage msgOtherList 为空");
        }

        // The follow-up report runs later on the handler's thread, not inside this call.
        if (model.hasMore) {
            LcsManager.getInstance().logTime(currentTime, "LcsManager.receivedMessage后hasMore=true 再次拉取");
            LcsManager.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11080, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ImStatistics.report(LcsManager.getInstance().lastMsgVersionId, LcsManager.getInstance().appId, "next");
                }
            });
        }
    }
}
