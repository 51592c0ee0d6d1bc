package plugin;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

import org.json.JSONObject;

import java.util.List;

import live.chatroom.ChatRoomInfo;
import live.chatroom.LiveRoomView;
import selvifen.base.SelviFenParams;

/**
 * Base of a lesson's chat-room presenter: holds the lesson's chat settings and the room it sends
 * danmaku to, and takes the chat signals and the messages the chat strategy parses.
 */
public abstract class BaseDanmuPlugin {
    public SelviFenParams lessonParams;
    public LiveRoomView liveRoomView;

    protected BaseDanmuPlugin(ChatRoomInfo chatRoomInfo, LiveRoomView liveRoomView) {
        this.lessonParams = chatRoomInfo;
        this.liveRoomView = liveRoomView;
    }

    public ChatRoomInfo getChatRoomInfo() {
        return (ChatRoomInfo) lessonParams;
    }

    public abstract ViewGroup getView();

    /** A message list pulled or parsed in one batch. */
    public abstract void onMessageListLoaded(List datas);

    /** One parsed message. */
    public abstract void onItemAdded(Object model);

    public abstract void onRecvMessage(JSONObject json);

    public abstract void onMuteMessage(JSONObject json);

    public abstract void onUnmuteMessage(JSONObject json);

    public abstract void onShutUpStatusChanged(int shutUpStatus);

    public abstract void onChatStatus(Signalrestore.FeatureStatus.Chat chat);

    public abstract void dismissEditPopup();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        lessonParams = null;
        liveRoomView = null;
    }
}
