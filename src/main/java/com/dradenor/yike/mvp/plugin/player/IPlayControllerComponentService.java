/*
 * Defines the player controller service that other components look up through ControllerProvider.
 * It exposes the main and avatar player views, play, pause and seek control, speed and definition,
 * and position and duration queries. It also takes player listener registration and AI
 * position-map updates.
 */
package com.dradenor.yike.mvp.plugin.player;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import com.syronix.player.render.UnionPlayerView;

import java.util.Map;

import app.api.PlayerCallback;
import app.player2.EmptyPlayerListener;

public interface IPlayControllerComponentService extends ComponentServiceMarker {

    UnionPlayerView getMainPlayerView();

    UnionPlayerView getAvatarPlayerView();

    void pause(boolean isCheckLastFrame);

    void startPlay();

    void resume();

    long getComponentCurrentNtpTime();

    int getInitStartPosition();

    void addVideoListener(EmptyPlayerListener songVideoController);

    void capture(String catchTmpFileName, PlayerCallback playerCallback);

    void setPlaySpeed(float speed);

    float getPlaySpeed();

    /**
     * The avatar service divides this by 1000 and compares it in whole seconds with
     * getInitStartPosition, also divided by 1000.
     */
    int getDurationOfMillionSecond();

    float getCachePlaySpeed();

    boolean isPlaying();

    int getCurrentPosition();

    void muteAudio(boolean isMute);

    void switchVideoDefinition(String definition);

    void dealPeopleTime(long time);

    void seekTo(long seekTime);

    void isNeedDelay(boolean isNeed);

    boolean hasLiveTwoPlayFinish();

    void updateAiPositionMap(Map<Long, Long> videoSliceMap);
}
