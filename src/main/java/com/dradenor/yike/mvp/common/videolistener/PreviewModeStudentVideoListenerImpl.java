/*
 * Drives the local student's own camera tile in preview mode. On init success or state restore,
 * handleOwnAvatarStream checks the camera permission. With the permission it starts the stream
 * path; without it, the tile shows a no-permission state and a click handler that asks for the
 * permission through permissionCallback. Camera, publish, playback and connection callbacks then
 * switch the tile's status using the type getters, mostly only when isSelf() or isSelf(streamId)
 * holds. Publishing is gated on the presenter's camera status and on the tile having a surface, so
 * pushOwnerStream is tried from startStreamOption and again from onFirstFrameCaptured.
 */
package com.dradenor.yike.mvp.common.videolistener;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.baidu.homework.router.service.IApplyPermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.router.ServiceFactory;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionHelper;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import logging.ComponentLogger;
import player.stream.RtcMode;

/**
 * Abstract: the status values come from getNoPermissionType, getNoVideoType, getMainType,
 * getFailType and getOutType, and none of them is defined here. ownerVideoAvatarView,
 * videoPlayerPresenter and userStatusManager are inherited state shared by every handler below.
 */
public abstract class PreviewModeStudentVideoListenerImpl extends AbsPreviewModeStudentVideoListenerImpl implements IOtherTypeGeneric {
    /**
     * Each method first passes its arguments and a fixed per-method number to PatchProxy.proxy
     * with this field. When the result's isSupported is true, the method returns at once;
     * validateOwnerVideoAvatarView instead returns the redirected result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static String TAG = PreviewModeStudentVideoListenerImpl.class.getSimpleName();
    /**
     * Same string as the platform's camera permission name; it is checked through
     * IPermissionCheckService in handleOwnAvatarStream and resetView.
     */
    public static final String CAMERA = "android.permission.CAMERA";
    private UserStatusManager.UserStatusChangeListener previewUserStatusChangeListener;

    /**
     * Handed to PermissionHelper by the camera click listener set in handleCameraListener. Success
     * and failure both publish the outcome to the activity's LivingRoomViewModel, so other
     * observers of cameraPermissionGranted see it.
     */
    protected IApplyPermissionCallback permissionCallback = new IApplyPermissionCallback() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPermissionSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44164, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The tile's context is cast to FragmentActivity to reach the activity-scoped view
            // model, so the tile must live in one or this cast throws.
            LivingRoomViewModel.get((FragmentActivity) ownerVideoAvatarView.getContext()).cameraPermissionGranted.setValue(true);
            // A grant goes straight into the normal stream path, the same one taken at entry when
            // the permission is already held.
            startStreamOption();
        }

        @Override
        public void onPermissionFail() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44165, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            LivingRoomViewModel.get((FragmentActivity) ownerVideoAvatarView.getContext()).cameraPermissionGranted.setValue(false);

            ComponentLogger.log("permissionResult class", "camera deny");
            if (ownerVideoAvatarView != null) {
                // Puts the tile back into the no-permission state; the click listener set earlier
                // stays attached, so the user can tap to ask again.
                ownerVideoAvatarView.changeStatus(getNoPermissionType());
            }
        }

        @Override
        public void onHasAlwaysDeniedPermissionFail() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44166, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // A permanent denial is handled exactly like an ordinary denial, including setting
            // cameraPermissionGranted to false.
            onPermissionFail();
        }
    };

    /**
     * Passed as the first argument of startPublish in pushOwnerStream; subclasses can override it
     * to publish in another mode.
     */
    public RtcMode configPushStreamMode() {
        return RtcMode.RTC_MEETING;
    }


    public PreviewModeStudentVideoListenerImpl(Context mContext, MvpVideoPlayerPresenter videoPlayerPresenter, UserStatusManager userStatusManager) {
        super(mContext, videoPlayerPresenter, userStatusManager);
    }

    /**
     * Returning false makes startStreamOption skip the local-preview branch and only call
     * pushOwnerStream. A subclass returns true to have the tile show its own camera preview.
     */
    @Override
    public boolean conditionAddOwnerView() {
        return false;
    }

    @Override
    public void onInitSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super runs first so the base setup is finished before the own-stream check starts
        // preview or publishing.
        super.onInitSuccess();
        ComponentLogger.log(TAG, "onInitSuccess");
        handleOwnAvatarStream();
    }

    /**
     * 自己主动点击开启摄像头
     */
    public void handleCameraListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44156, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The tile is set to no-permission whatever its type, but only an HxLiveUserAvatarView
        // gets the click listener, so other tile types offer no way to ask for the permission.
        ownerVideoAvatarView.changeStatus(getNoPermissionType());
        if (ownerVideoAvatarView instanceof HxLiveUserAvatarView) {
            ((HxLiveUserAvatarView) ownerVideoAvatarView).setCameraClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44163, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The view's context is cast to Activity, and a new PermissionHelper is made
                    // on every click.
                    PermissionHelper permissionHelper = new PermissionHelper((Activity) view.getContext());
                    permissionHelper.applyCameraPermissionWithDialog((Activity) view.getContext(), permissionCallback);
                }
            });
        }
    }

    /**
     * 进入直播间判断有无视频权限
     */
    public void handleOwnAvatarStream() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44155, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //只处理自己
        if (isSelf()) {
            // If the service lookup returns null, neither branch runs and the tile keeps its
            // current status.
            IPermissionCheckService permissionCheckService = ServiceFactory.getService(IPermissionCheckService.class);
            if (permissionCheckService != null) {
                if (permissionCheckService.hasPermissions(CAMERA)) {
                    startStreamOption();
                } else {
                    ComponentLogger.log("permissionResult class", "camera deny");
                    if (ownerVideoAvatarView != null) {
                        // The tile must be non-null here because handleCameraListener dereferences
                        // ownerVideoAvatarView without checking it.
                        handleCameraListener();
                    }
                }
            }
        }
    }

    /**
     * 开启摄像头开始预览
     */
    public void startStreamOption() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44157, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.log("permissionResult class", "camera allow");
        //只处理自己
        if (isSelf() && videoPlayerPresenter != null) {
            // With this class's conditionAddOwnerView returning false, control goes to the else
            // branch, logs "startPreview", and then reaches pushOwnerStream.
            if (ownerVideoAvatarView != null && conditionAddOwnerView()) {
                // Any surface already on the tile is removed first, so a second call does not
                // leave two previews attached.
                ownerVideoAvatarView.removeSurfaceView();
                // 本地预览
                SurfaceView sv = videoPlayerPresenter.startPreview();
                if (sv != null) {
                    ownerVideoAvatarView.addSurfaceView(sv);
                } else {
                    // A null surface from startPreview leaves the tile in the no-video state
                    // instead of a blank preview.
                    ownerVideoAvatarView.changeStatus(getNoVideoType());
                }
            } else {
                ComponentLogger.log("permissionResult", "startPreview");
            }

            // Called whether or not the preview branch ran; pushOwnerStream applies its own
            // checks, so this call may do nothing.
            pushOwnerStream();
        }
    }

    @Override
    public void onCameraDisconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44141, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Camera disconnect, camera open error and publish failure all end with the tile in the
        // no-video state, but only for the own user and a non-null tile.
        super.onCameraDisconnect();
        if (isSelf()) {
            ComponentLogger.log(TAG, "onCameraDisconnect");
            if (ownerVideoAvatarView != null) {
                ownerVideoAvatarView.changeStatus(getNoVideoType());
            }
        }
    }

    @Override
    public void onCameraOpenError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCameraOpenError();
        if (isSelf()) {
            ComponentLogger.log(TAG, "onCameraOpenError");
            if (ownerVideoAvatarView != null) {
                ownerVideoAvatarView.changeStatus(getNoVideoType());
            }
        }
    }


    @Override
    public void onInitError(int error, String msg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(error), msg}, this, changeQuickRedirect, false, 44138, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onInitError(error, msg);
        ComponentLogger.log(TAG, "onInitError");
        if (isSelf()) {
            // Here the tile is dereferenced without a null check, unlike the sibling handlers.
            ownerVideoAvatarView.changeStatus(getNoVideoType());
        }
    }

    @Override
    public void onFirstFrameCaptured() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFirstFrameCaptured();
        // The first captured frame retries publishing, because the camera status and the tile's
        // surface may satisfy pushOwnerStream now when they did not during startStreamOption. It
        // does not check isSelf() itself; pushOwnerStream does.
        pushOwnerStream();
    }

    /**
     * Publishes only when isSelf() holds, videoPlayerPresenter.ownCameraStatus is 1, the tile
     * exists and the tile has a surfaceView. The tile switches to the main type before the surface
     * check, so with no surface it shows the main status but nothing is published.
     */
    public void pushOwnerStream() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44159, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //只处理自己
        if (isSelf()) {
            ComponentLogger.log("pushOwnerStream", "当前camera状态：" + videoPlayerPresenter.ownCameraStatus);
            //仅当前摄像头开启，才推流
            if (videoPlayerPresenter.ownCameraStatus == 1) {
                if (ownerVideoAvatarView != null) {
                    ownerVideoAvatarView.changeStatus(getMainType());
                    ComponentLogger.log("pushOwnerStream", "当前surfaceView状态：" + ownerVideoAvatarView.surfaceView);
                    if (ownerVideoAvatarView.surfaceView != null) {
                        // The audio flag is true when the own user's audioStatus is 1 or
                        // MvpController.publishVoice is set. For example, audioStatus 0 with
                        // publishVoice true still publishes with audio, while audioStatus 0 with
                        // publishVoice false publishes without it.
                        videoPlayerPresenter.startPublish(configPushStreamMode(), (userStatusManager.getOwnUserInfo().audioStatus == 1) || MvpController.publishVoice, false);
                    }
                }
            }
        }
    }

    @Override
    public void onPublishFailed(String msg, int error) {
        if (PatchProxy.proxy(new Object[]{msg, Integer.valueOf(error)}, this, changeQuickRedirect, false, 44142, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onPublishFailed(msg, error);
        if (isSelf()) {
            ComponentLogger.log(TAG, "onPublishFailed msg:" + msg + "-------errorNo:" + error);
            if (ownerVideoAvatarView != null) {
                ownerVideoAvatarView.changeStatus(getNoVideoType());
            }
        }
    }

    @Override
    public void onFirstFrame(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44143, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onFirstFrame(streamId);
        // 只需要处理自己的第一帧情况
        if (isSelf()) {
            // Three gates apply: the listener is for the own user, the stream id belongs to the
            // own user, and the tile's inner streamId equals this id. Only then is the tile marked
            // with the main type.
            if (isSelf(streamId)) {
                if (ownerVideoAvatarView != null &&
                        queryOwnerAvatarViewInner().streamId.equals(streamId)) {
                    ComponentLogger.log(TAG, "onFirstFrame getMainType = " + getMainType());
                    ownerVideoAvatarView.changeStatus(getMainType());
                }
            }
        }
    }

    @Override
    public void onPlayFail(int error, String streamId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(error), streamId}, this, changeQuickRedirect, false, 44144, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPlayFail(error, streamId);
        // This handler checks only isSelf(streamId), not isSelf(). A failure on the tile's own
        // stream id marks it with the fail type.
        if (isSelf(streamId)) {
            ComponentLogger.log(TAG, "onPlayFail streamId:" + streamId);
            if (ownerVideoAvatarView != null &&
                    queryOwnerAvatarViewInner().streamId.equals(streamId)) {
                ownerVideoAvatarView.changeStatus(getFailType());
            }
        }
    }

    @Override
    public void onRoomConnectStateChange(int state) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect, false, 44145, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onRoomConnectStateChange(state);
        if (isSelf()) {
            ComponentLogger.log(TAG, "onRoomConnectStateChange status:" + state);
            // Only state 2 clears the tile, through resetStreamStatus(false); any other state is
            // just logged.
            if (state == 2) {
                resetStreamStatus(false);
            }
        }
    }


    @Override
    public void onRemoteUserJoined(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44146, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRemoteUserJoined(streamId);
        //只处理自己
        if (isSelf(streamId)) {
            if (ownerVideoAvatarView != null &&
                    queryOwnerAvatarViewInner().streamId.equals(streamId)) {
                // A remote join on the tile's own stream id starts the tile in the no-video state
                // until a first frame switches it to main.
                ownerVideoAvatarView.changeStatus(getNoVideoType());
            }
        }
    }

    @Override
    public void onRemoteUserPublish(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44147, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRemoteUserPublish(streamId);
        pullUserStream(streamId);
    }

    @Override
    public void onRemoteUserUnpublish(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44148, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRemoteUserUnpublish(streamId);
        if (isSelf(streamId)) {
            if (ownerVideoAvatarView != null &&
                    queryOwnerAvatarViewInner().streamId.equals(streamId)) {
                // Unpublish marks the tile no-video, while going offline in onRemoteUserOffLine
                // marks it with the out type. The view can then show the two cases differently.
                ownerVideoAvatarView.changeStatus(getNoVideoType());
            }
        }
    }

    @Override
    public void onRemoteUserOffLine(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44149, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRemoteUserOffLine(streamId);
        if (isSelf(streamId)) {
            if (ownerVideoAvatarView != null &&
                    queryOwnerAvatarViewInner().streamId.equals(streamId)) {
                ownerVideoAvatarView.changeStatus(getOutType());
            }
        }
    }

    @Override
    public void onLcsStateChanged(String streamId, int state) {
        if (PatchProxy.proxy(new Object[]{streamId, Integer.valueOf(state)}, this, changeQuickRedirect, false, 44151, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLcsStateChanged(streamId, state);
        if (isSelf(streamId)) {
            if (ownerVideoAvatarView != null) {
                queryOwnerAvatarViewInner().streamId.equals(streamId);
            }
        }
    }

    @Override
    public void onRestoreStudentState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44150, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRestoreStudentState();
        // updateOwnData refreshes the tile's data and sets it to no-video before
        // handleOwnAvatarStream runs. A status left over from before the restore is therefore
        // replaced before streaming or the no-permission state is applied.
        updateOwnData();
        handleOwnAvatarStream();
        //拉取自己的视频流
        pullUserStream(userStatusManager.getOwnUserInfo().streamId);
    }

    @Override
    public void onLogout(boolean kickout) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(kickout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44153, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLogout(kickout);
        // Logout, including a kick-out, clears the own tile with keepAlphaID true, whereas a
        // connection state of 2 passes false.
        resetStreamStatus(true);
    }

    public void resetStreamStatus(boolean keepAlphaID) {
        // The !isSelf() test shares the early return with the PatchProxy check, so the method does
        // nothing for another user's listener.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(keepAlphaID ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44154, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || !isSelf()) {
            return;
        }
        if(ownerVideoAvatarView != null) {
            ownerVideoAvatarView.changeStatus(getNoVideoType());
        }
        // The surface is removed from queryOwnerAvatarViewInner() only when
        // validateOwnerVideoAvatarView confirms it is an HxLiveUserAvatarView that holds a
        // surface.
        if (validateOwnerVideoAvatarView()) {
            queryOwnerAvatarViewInner().removeSurfaceView();
        }
    }

    @Override
    public void resetView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.resetView();
        //只处理自己
        if (isSelf()) {
            IPermissionCheckService permissionCheckService = ServiceFactory.getService(IPermissionCheckService.class);
            if (permissionCheckService != null) {
                // The tile is reset only when the camera permission is held. Without it, the
                // no-permission status and click listener stay in place.
                if (permissionCheckService.hasPermissions(CAMERA)) {
                    if(ownerVideoAvatarView != null) {
                        ownerVideoAvatarView.changeStatus(getNoVideoType());
                    }
                    if (validateOwnerVideoAvatarView()) {
                        ownerVideoAvatarView.removeSurfaceView();
                    }
                }
            }
        }
    }

    public void updateOwnData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //仅处理自己
        if (isSelf()) {
            UserStatusManager.UserItem ownItem = userStatusManager.getOwnUserInfo();
            if (ownerVideoAvatarView != null) {
                // The tile gets the own user's item, then the no-video status, then a title whose
                // label URL is looked up from the item's labelId.
                ownerVideoAvatarView.setData(ownItem);
                ownerVideoAvatarView.changeStatus(getNoVideoType());
                ownerVideoAvatarView.showTitle(ownItem, userStatusManager.getLabelUrl(ownItem.labelId));
            }
        }
    }
    public void pullUserStream(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44158, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        isSelf(streamId);
    }

    @Override
    @CallSuper
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44162, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.release runs before the local cleanup; @CallSuper requires overrides of this
        // method to call it too.
        super.release();
        // The manager is dropped together with the listener, and only when both are non-null.
        // permissionCallback is cleared in every case.
        if (userStatusManager != null && previewUserStatusChangeListener != null) {
            userStatusManager.removeChangeListener(previewUserStatusChangeListener);
            previewUserStatusChangeListener = null;
            userStatusManager = null;
        }
        permissionCallback = null;

    }

    /**
     * Returns true only when queryOwnerAvatarViewInner() is non-null, ownerVideoAvatarView is an
     * HxLiveUserAvatarView, and the inner view's surfaceView is non-null; any other case gives
     * false.
     */
    public boolean validateOwnerVideoAvatarView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44161, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            // A redirected call returns its boxed Boolean result, which is unboxed to the
            // primitive return type.
            return (Boolean) result.result;
        }
        if (queryOwnerAvatarViewInner() != null) {
            if (ownerVideoAvatarView instanceof HxLiveUserAvatarView) {
                if (queryOwnerAvatarViewInner().surfaceView != null) {
                    return true;
                }
            }
        }
        return false;
    }

}
