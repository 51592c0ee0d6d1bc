package com.syronix.airclass.live.playback.playscreenui;

import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;

/**
 * 描述: 聊天插件的宿主回调
 *
 */
public interface PlaybackRoomHost {
    /**
     * 注册聊天室回调
     */
    void registerChatRoom(ChatRoomFragment fragment,int[] listenedMsg);
        /**
         * 隐藏显示控制器
         */
    void showAndHideController();
}
