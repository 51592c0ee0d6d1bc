package com.dradenor.yike.mvp.plugin.plugin.singlepraise.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/** The teacher's praise of one student: a title, an optional picture url and the praise type 0-2. */
public interface IXQSinglePraiseComponentService extends ComponentServiceMarker {
    void show(String title, String imageUrl, int type);
}
