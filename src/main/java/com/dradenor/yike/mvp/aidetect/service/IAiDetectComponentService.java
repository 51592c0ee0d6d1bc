package com.dradenor.yike.mvp.aidetect.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import com.dradenor.yike.mvp.commoninteract.view.AbsCommonInteractView;

/**
 * AI 识别（举手等）服务：给出识别结果的互动界面。
 */
public interface IAiDetectComponentService extends ComponentServiceMarker {
    AbsCommonInteractView getHandResultView();
}
