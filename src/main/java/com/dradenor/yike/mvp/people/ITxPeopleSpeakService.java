package com.dradenor.yike.mvp.people;

import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * 数字人在页面上的位置。
 */
public interface ITxPeopleSpeakService extends ComponentServiceMarker {
    void updateRootContainerViewPosition(FrameLayout.LayoutParams layoutParams);
}
