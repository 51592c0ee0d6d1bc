package com.dradenor.yike.mvp.plugin.camerafull.presenter;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.camerafull.input.CameraFullScreenRequest;

/**
 * Keeps whether camera full screen is open. A subclass moves the views and calls these first;
 * release closes a full screen that is still open.
 */
public class BaseCameraFullPresenter {
    protected final LiveBaseActivity activity;
    protected final CameraFullScreenRequest mRequest;
    protected boolean isOpen;

    public BaseCameraFullPresenter(LiveBaseActivity activity, CameraFullScreenRequest request) {
        this.activity = activity;
        this.mRequest = request;
    }

    public void startCameraFullScreen() {
        isOpen = true;
    }

    public void endCameraFullScreen() {
        isOpen = false;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void release() {
        if (isOpen) {
            endCameraFullScreen();
        }
    }
}
