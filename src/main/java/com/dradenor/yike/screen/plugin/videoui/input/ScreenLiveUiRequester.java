package com.dradenor.yike.screen.plugin.videoui.input;

import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;

/**
 * 大班直播视频区向教室要的东西：控制条的显隐与层级、聊天区的信令登记、签到的再次显示。
 */
public interface ScreenLiveUiRequester {
    void showAndHideController();

    int getControllerIndex();

    void registerChatRoom(ChatRoomFragment fragment, int[] pushTypes);

    void showSignInView(int position);
}
