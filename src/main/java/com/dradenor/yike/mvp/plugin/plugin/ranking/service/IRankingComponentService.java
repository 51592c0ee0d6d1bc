package com.dradenor.yike.mvp.plugin.plugin.ranking.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/** The in-class ranking, as the H5 interactions drive it. */
public interface IRankingComponentService extends ComponentServiceMarker {
    boolean isRankingShow();

    void showRankingProgress();

    void closeRank();

    /** Handles the ranking's close signal; true shows the result before closing. */
    void dealCloseMsg(boolean showResult);
}
