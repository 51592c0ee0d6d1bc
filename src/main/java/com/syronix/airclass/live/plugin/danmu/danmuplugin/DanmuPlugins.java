package com.syronix.airclass.live.plugin.danmu.danmuplugin;

import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import danmu.DanmuMessage;
import live.chatroom.ChatRoomInfo;
import live.chatroom.LiveRoomView;

/** The danmu plugins: chat-room plugins that show the room's chat as danmu. */
public final class DanmuPlugins {
    private DanmuPlugins() {
    }

    /** Reads a chat signal's message as the plugin's message type. */
    public interface SpeechGate<T> {
        T parseMessage(JSONObject json);
    }

    /**
     * A chat-room plugin ({@link plugin.BaseDanmuPlugin}) whose messages are of type T: the room's
     * chat signals reach it under the danmu names (message, shut-up, freed, shut-up type), and what
     * the pupil types goes to the room as a danmu.
     */
    public abstract static class BaseDanmuPlugin<T> extends plugin.BaseDanmuPlugin {
        private static final Gson GSON = new Gson();
        protected final SpeechGate<T> speechGate;

        protected BaseDanmuPlugin(ChatRoomInfo chatRoomInfo, LiveRoomView liveRoomView) {
            super(chatRoomInfo, liveRoomView);
            final Type messageType = messageType();
            speechGate = new SpeechGate<T>() {
                @Override
                public T parseMessage(JSONObject json) {
                    return json == null ? null : GSON.<T>fromJson(json.toString(), messageType);
                }
            };
        }

        /** T as the subclass names it. */
        private Type messageType() {
            Class<?> type = getClass();
            while (type.getSuperclass() != BaseDanmuPlugin.class) {
                type = type.getSuperclass();
            }
            return ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onMessageJson(JSONObject message);

        public abstract void onShutUpJson(JSONObject json);

        public abstract void onForbiddenJson(JSONObject json);

        public abstract void onShutUpTypeChanged(int type);

        /** 0 free to speak, 1 the class is silenced, 2 this pupil is shut up. */
        public abstract int getShutUpType();

        public int getChatStatus() {
            return getShutUpType();
        }

        /** Hands the text to the room as the signed-in pupil's danmu; false when there is no room. */
        public boolean sendMessage(String content) {
            if (liveRoomView == null || content == null || content.isEmpty()) {
                return false;
            }
            app.config2.LiveCommonHelper helper = app.config2.LiveCommonHelper.getInstance();
            liveRoomView.sendDanmu(new DanmuMessage(helper.getUid3(), content, "", ""));
            return true;
        }

        @Override
        public void onRecvMessage(JSONObject json) {
            onMessageJson(json);
        }

        @Override
        public void onMuteMessage(JSONObject json) {
            onShutUpJson(json);
        }

        @Override
        public void onUnmuteMessage(JSONObject json) {
            onForbiddenJson(json);
        }

        @Override
        public void onShutUpStatusChanged(int shutUpStatus) {
            onShutUpTypeChanged(shutUpStatus);
        }

        /** Earlier messages are not replayed as danmu. */
        @Override
        public void onMessageListLoaded(List datas) {
        }

        @Override
        public void onItemAdded(Object model) {
        }

        @Override
        public void onChatStatus(Signalrestore.FeatureStatus.Chat chat) {
        }

        @Override
        public void dismissEditPopup() {
        }
    }
}
