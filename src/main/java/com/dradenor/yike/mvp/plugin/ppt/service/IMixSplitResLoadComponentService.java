package com.dradenor.yike.mvp.plugin.ppt.service;

import com.dradenor.yike.mvp.plugin.ppt.callback.ILoadSuccessCallback;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import lcs.model.LcsModel;

/**
 * The in-class download of split courseware: the whole rest of the lesson, or the resources of
 * one question (tid) while its signal waits; with the loading and error views it shows meanwhile.
 */
public interface IMixSplitResLoadComponentService extends ComponentServiceMarker {
    void startDown();

    void startDownByTid(long tid, LcsModel lastModel, int lastSignalType, ILoadSuccessCallback loadSuccessCallback);

    boolean checkNeedDownInClass(long idA, long idB, long tid);

    boolean getDownloadComplete();

    void showLoading();

    void dismissLoading();

    void showError(int type);

    void dismissErrorView();

    void dismissAllView();
}
