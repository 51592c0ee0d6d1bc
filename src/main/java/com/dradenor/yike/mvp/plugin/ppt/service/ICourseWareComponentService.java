package com.dradenor.yike.mvp.plugin.ppt.service;

import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * The courseware area of a room, as the other components reach it: data into the page, the
 * video areas laid over it, the stream render mode, capture and the page's status. The methods
 * with a body are those a room may leave as they are.
 */
public interface ICourseWareComponentService extends ComponentServiceMarker {

    void configStreamIdWhenStreamRenderMode(String streamId);

    String getStreamIdWhenStreamRenderMode();

    boolean isStreamRenderMode();

    default void visibilityCourseWareComponent(boolean visible) {
    }

    /** The area for a render type, null when there is none. */
    ViewGroup getVideoArea(int type);

    void injectData2CourseWare(String jsMethod, String data);

    boolean isCanCapture();

    void onGetActivityResult(int requestCode, int resultCode, Intent data);

    default ViewGroup getCoverView() {
        return AssetPathResolver.coverView(this);
    }

    default ViewGroup getPPTStatusView() {
        return AssetPathResolver.pptStatusView(this);
    }

    default int getCurrentPptStatus() {
        return AssetPathResolver.currentPptStatus(this);
    }

    default void setCoursewareControlShowing(boolean isControllerBarShow) {
        AssetPathResolver.setControlShowing(this, isControllerBarShow);
    }

    default boolean isHalfContainer() {
        return AssetPathResolver.isHalfContainer(this);
    }

    /** Reloads the courseware; a room without a reload does nothing. */
    default void refresh() {
    }
}
