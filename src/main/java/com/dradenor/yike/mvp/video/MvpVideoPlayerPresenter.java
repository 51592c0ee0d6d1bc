package com.dradenor.yike.mvp.video;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.inter.control.IController;

import evtelin.StreamMarker;
import player.stream.SdkConfig;

/**
 * The stream presenter of the MVP live room: the stream engine control of
 * {@link StreamPlayerController}, bound to the room's controller and to what it may ask of the room.
 */
public class MvpVideoPlayerPresenter extends StreamPlayerController {

    private final IController controller;
    private final VideoRequester requester;

    public MvpVideoPlayerPresenter(LiveBaseActivity activity, IController controller, long courseId, long lessonId,
                                   SdkConfig sdkConfig, UserStatusManager userStatusManager,
                                   VideoRequester requester, StreamMarker subscribeStreamModeSetting) {
        super(activity, courseId, lessonId, sdkConfig, userStatusManager, subscribeStreamModeSetting);
        this.controller = controller;
        this.requester = requester;
    }
}
