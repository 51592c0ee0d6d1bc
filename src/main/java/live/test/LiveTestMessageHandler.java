/*
 * Turns long-connection signals into live-test actions on a LiveTestEntryPlugin: codes 31025 and
 * 31044 open a test, and 31026 closes it. The message text and id come from getMessageModel().
 * Before each plugin call the handler writes msgId and signo onto the plugin, which holds them as
 * shared state. Open signals also send a log report through reportLessonEvent.
 */
package live.test;

import com.baidu.homework.common.utils.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.syronix.airclass.live.plugin.livetest.LiveTestEntryPlugin;

import logging.Logger2;
import logreport.LogReportUtils;
import live.lesson.relay.SelviFenRelay;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTestMessageHandler extends SignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getRegisterCode returns this array as is, so these three codes are the ones this consumer
     * handles.
     */
    private static int[] signalCodes = new int[]{31025, 31026, 31044};
    private LiveTestEntryPlugin plugin;

    public LiveTestMessageHandler(LiveTestEntryPlugin plugin) {
        this.plugin = plugin;
    }

    public static void reportLessonEvent(bget.LiveTestManager info, long msgId) {
        if (PatchProxy.proxy(new Object[]{info, new Long(msgId)}, null, changeQuickRedirect, true, 20011,
                new Class[]{bget.LiveTestManager.class, long.class}, void.class).isSupported) {
            return;
        }
        // A null info reports lesson id "-1"; ctime is the device clock and stime the approximate
        // server time, both in milliseconds, and every value is sent as a string, e.g. msgId 42 as
        // "42".
        LogReportUtils.sendLogCat("zhibo", "liveclasstest", "lessonid", (info == null ? "-1" : info.mLessonId + ""), "ctime", System.currentTimeMillis() + "",
                "stime", DateUtils.getApproximateServerTimeMillis() + "", "msgid", msgId + "");
    }

    @Override
    public int[] getRegisterCode() {
        return signalCodes;
    }

    @Override
    public void consumeMessage(int signo, JSONObject model) {
        if (PatchProxy.proxy(new Object[]{new Integer(signo), model}, this, changeQuickRedirect, false, 20010,
                new Class[]{int.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        // Text and id are read from the current message model, not from the model argument; path
        // is used only for logging and the failure notice.
        String path = getMessageModel().data;
        long msgId = getMessageModel().msgId;
        Logger2.log("test  堂堂测入口 : " + path);
        switch (signo) {
            case 31025:
            case 31044:
                Logger2.log("收到打开堂堂测信令... ");
                if (model != null) {
                    try {
                        // A failed put is only printed, and the plugin still receives the model.
                        model.put("msg_id", msgId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    plugin.msgId = msgId;
                    plugin.signo = signo;
                    plugin.showFromLongConnection(model);
                } else {
                    SelviFenRelay.forwardLessonNotice(plugin == null ? null : plugin.getLiveTestInfo(),
                            signo, msgId, "解析堂堂测数据失败 model=[" + path + "]");
                }
                reportLessonEvent(plugin.getLiveTestInfo(), msgId);//上报长连接
                break;
            case 31026:
                plugin.msgId = msgId;
                plugin.signo = signo;
                Logger2.log("收到关闭堂堂测信令...");
                plugin.closeTest();
                // Reset after closeTest, so these fields hold the close signal only while it runs.
                plugin.msgId = 0L;
                plugin.signo = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean shouldDelay(int signalCode) {
        // Delay is requested for every signal code.
        return true;
    }
}
