package com.dradenor.yike.mvp.plugin.plugin.redbag.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;

import org.json.JSONArray;

import lcs.model.LcsModel;

/** The speed red bag of a class: opened, closed, and its result list shown. */
public interface IRedBagComponentService extends ComponentServiceMarker {
    void show(SpeedRedBagModel model);

    void close(LcsModel lcsModel);

    void showSpeedRedBagResult(JSONArray jsonArray, LcsModel lcsModel);
}
