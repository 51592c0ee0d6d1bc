package com.dradenor.yike.mvp.plugin.plugin.aimodel;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/** The on-device AI models of an AI lesson: the oral models and the ASR model. */
public interface IAIModelService extends ComponentServiceMarker {
    boolean isModelDownloaded();

    String getCommonModelPath();

    String getHumanModelPath();

    void startDownloadASRModel();

    String getASRModelPath();

    boolean isASRModelDownloaded();
}
