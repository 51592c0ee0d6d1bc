package com.dradenor.yike.mvp.plugin.camerafull;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalServiceImpl;
import com.dradenor.yike.mvp.hx.teacher.service.ITeacherAvatarComponentService;
import com.dradenor.yike.mvp.plugin.camerafull.input.CameraFullScreenRequest;
import com.dradenor.yike.mvp.plugin.camerafull.presenter.BaseCameraFullPresenter;
import com.dradenor.yike.mvp.plugin.camerafull.presenter.PlayBackCameraFullPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import controller.ControllerProvider;

/**
 * Camera full screen of the teacher. In a playback the playback presenter moves the recorded
 * teacher video; live, the teacher's video avatar is borrowed from the teacher avatar component,
 * shown over the request's lecture view, and given back when full screen ends.
 */
public class CameraFullScreenPlugin extends PluginPresenterV2<LiveBaseActivity> {
    private final BaseCameraFullPresenter presenter;

    public CameraFullScreenPlugin(LiveBaseActivity activity, CameraFullScreenRequest request, boolean isPlayBack) {
        super(activity);
        presenter = isPlayBack ? new PlayBackCameraFullPresenter(activity, request) : new LivePresenter(activity, request);
    }

    public void startCameraFullScreen() {
        presenter.startCameraFullScreen();
    }

    public void endCameraFullScreen() {
        presenter.endCameraFullScreen();
    }

    public boolean isOpenCameraFullScreen() {
        return presenter.isOpen();
    }

    public void registerReceiver(SignalConsumer receiver) {
        ComponentSignalServiceImpl signalService = ControllerProvider.getInstance().getService(ComponentSignalServiceImpl.class);
        if (signalService != null) {
            signalService.registerSignalConsumer(receiver);
        }
    }

    public void unRegisterReceiver(SignalConsumer receiver) {
        ComponentSignalServiceImpl signalService = ControllerProvider.getInstance().getService(ComponentSignalServiceImpl.class);
        if (signalService != null) {
            signalService.unRegisterSignalConsumer(receiver);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        presenter.release();
    }

    private static final class LivePresenter extends BaseCameraFullPresenter {
        private BaseVideoAvatarView borrowed;

        LivePresenter(LiveBaseActivity activity, CameraFullScreenRequest request) {
            super(activity, request);
        }

        @Override
        public void startCameraFullScreen() {
            ViewGroup lecture = mRequest.getLectureView();
            ITeacherAvatarComponentService teacher = ControllerProvider.getInstance().findServiceByInterface(ITeacherAvatarComponentService.class);
            if (isOpen || lecture == null || teacher == null) {
                return;
            }
            borrowed = teacher.borrowTeacherVideoAvatarView();
            if (borrowed == null) {
                return;
            }
            super.startCameraFullScreen();
            if (borrowed.getParent() instanceof ViewGroup) {
                ((ViewGroup) borrowed.getParent()).removeView(borrowed);
            }
            lecture.addView(borrowed, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void endCameraFullScreen() {
            if (!isOpen) {
                return;
            }
            super.endCameraFullScreen();
            if (borrowed != null) {
                if (borrowed.getParent() instanceof ViewGroup) {
                    ((ViewGroup) borrowed.getParent()).removeView(borrowed);
                }
                ITeacherAvatarComponentService teacher = ControllerProvider.getInstance().findServiceByInterface(ITeacherAvatarComponentService.class);
                if (teacher != null) {
                    teacher.returnUserAvatarView(borrowed);
                }
                borrowed = null;
            }
        }
    }
}
