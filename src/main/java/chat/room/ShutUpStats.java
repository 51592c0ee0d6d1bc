/*
 * Reports chat-mute notifications as LIVE_LCS_RECEIVE statistics events: one method for mute on
 * (33002) and one for mute off (33003), each tagged with the lesson id from ChatRoomInfo.
 */
package chat.room;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import live.chatroom.ChatRoomInfo;

/**
 * 禁言统计
 */

public class ShutUpStats {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportShutUpOn(ChatRoomInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 19370, new Class[]{ChatRoomInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // info must not be null, since its mLessonId is read to build the lesson value; a
        // supported redirect skips the report.
        StatisticsBase.onNlogStatEvent("LIVE_LCS_RECEIVE", new String[]{"signNo", "33002", "sign", "SIGN_NO_NOTIFY_SHUTTING_UP_ON", "lesson", "" + info.mLessonId});
    }

    public static void reportShutUpOff(ChatRoomInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 19371, new Class[]{ChatRoomInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        StatisticsBase.onNlogStatEvent("LIVE_LCS_RECEIVE", new String[]{"signNo", "33003", "sign", "SIGN_NO_NOTIFY_SHUTTING_UP_OFF", "lesson", "" + info.mLessonId});
    }
}
