package com.dradenor.yike.mvp.hx.interact1vn.service;

import com.baidu.homework.common.net.model.v1.PkStageOffActionBean;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * A PK between one student and the class, with the students on stage in video: the PK page asks
 * students on and off the stage.
 */
public interface I1vsNVideoPkComponentService extends ComponentServiceMarker {

    void onStage(PkStageOnActionBean response, HybridWebView.ReturnCallback returnCallback);

    void offStage(PkStageOffActionBean response, HybridWebView.ReturnCallback returnCallback);
}
