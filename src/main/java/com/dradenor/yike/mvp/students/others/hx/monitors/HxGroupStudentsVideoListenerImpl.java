/*
 * Drives the video tiles of the other students in a group live room. It turns player events (join,
 * leave, publish, first frame, failure), callbacks from UserStatusManager and a LiveData fast-mode
 * flag into OtherStuType changes, stream subscriptions and mutes on the view that the abstract
 * queryStudentAvatarView returns. The constructor registers an inner status listener and observes
 * fastMode, and release undoes both, so release must run before the activity goes away. Streams
 * are pulled through pullUserStream, which uses a sync or async subscribe path and subscribes only
 * when shouldPullUserStream agrees. The reset, logout and stream-reset paths all end in
 * resetStudentViewStatus.
 */
package com.dradenor.yike.mvp.students.others.hx.monitors;

import user.UserItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import appholder.LogHelper;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.util.ActivityHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.common.videolistener.AbsPreviewModeStudentVideoListenerImpl;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListenerImpl;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.util.PlayerConfigUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView.OtherStuType;

import java.util.ArrayList;

import logging.ComponentLogger;

import evtelin.SurfaceResultCallback;

/**
 * Subclasses supply queryStudentAvatarView and decide which streams get pulled by overriding
 * shouldPullUserStream. View updates skip any tile that is not an HxLiveUserAvatarView, and most
 * of them skip the local user's own streamId through isSelf. Most methods begin with a
 * PatchProxy.proxy check and skip their body when it reports isSupported.
 */
public abstract class HxGroupStudentsVideoListenerImpl extends PreviewModeStudentVideoListenerImpl {
    protected static String TAG = "GroupStudentVideoListenerImpl";
    /**
     * 是否使用异步拉流
     */
    protected boolean mIsUseAsync = false;

    public HxGroupStudentsVideoListenerImpl(Context context, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, UserStatusManager userStatusManager) {
        super(context, mvpVideoPlayerPresenter, userStatusManager);
        // Read once per instance, keyed by the app id, so a later change to the player config does
        // not switch an existing instance between the sync and async paths.
        mIsUseAsync = PlayerConfigUtil.getIsPlayerAsync(AppInitializer.getAppId());
        //注册状态回调
        groupStudentVideoListenerImpl = new HxGroupCommonLiveAreaStatusChangeListenerImpl();
        // Callbacks can arrive as soon as this line returns, which may be before a subclass
        // constructor has set the fields its queryStudentAvatarView relies on.
        this.userStatusManager.addChangeListener(groupStudentVideoListenerImpl);

        // Context must be a FragmentActivity, otherwise this cast throws; several later methods
        // cast this.context the same way.
        FragmentActivity activity = (FragmentActivity) context;
        // fastModeO is a field initializer, so it is already set when the constructor body runs.
        // Because LiveData sends its current value to a newly active observer, the observer can
        // fire once as soon as the activity starts.
        LivingRoomViewModel.of(activity).fastMode.observe(activity, fastModeO);
    }

    /**
     * 查询当前渲染View
     */
    public abstract BaseVideoAvatarView queryStudentAvatarView(String streamId);

    /**
     * Inner, non-static class, so it reaches the outer instance's queryStudentAvatarView,
     * userStatusManager and context; its private constructor means only the outer class creates
     * it.
     */
    public class HxGroupCommonLiveAreaStatusChangeListenerImpl extends SuggestDefaultUserStatusChangeListenerImpl {
        private HxGroupCommonLiveAreaStatusChangeListenerImpl() {
            super();
        }

        @Override
        public void onMuteAudioByLcs(UserStatusManager.UserItem user) {
            if (!PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 58047, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
                super.onMuteAudioByLcs(user);
                // Another student's status must not change the local mic; their stream is muted by
                // the AudioMuteAboutListenerImpl that MvpController registers.
            }
        }

        @Override
        public void onMuteVideoByLcs(UserStatusManager.UserItem user) {
            if (!PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 58048, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
                super.onMuteVideoByLcs(user);
                // The null check guards the streamId dereference; the local user's own mute is
                // left to the parent listener.
                if (user != null && !isSelf(user.streamId)) {
                    //对应的学生静音视频

                    BaseVideoAvatarView videoAvatarView = queryStudentAvatarView(user.streamId);
                    // instanceof also rejects a null view, so users without a tile are ignored.
                    if (videoAvatarView instanceof HxLiveUserAvatarView) {
                        // A videoStatus of 1 takes the open path; every other value marks the tile
                        // BANNED.
                        if (user.videoStatus == 1) {
                            //学生打开了视频
                            boolean isFastMode = LivingRoomViewModel.of((FragmentActivity) HxGroupStudentsVideoListenerImpl.this.context).fastMode.getValue();
                            // Returning here leaves the tile untouched, because fast mode keeps
                            // other students' video off until fastModeO restores it.
                            if (isFastMode) {
                                //极速模式下不处理
                                return;
                            }
                            // If a surface is already attached, only the status flips to MAIN.
                            // Otherwise pullUserStream attaches one and shows NO_VIDEO until
                            // onFirstFrame sets MAIN.
                            if (videoAvatarView.surfaceView != null) {
                                videoAvatarView.changeStatus(OtherStuType.MAIN);
                            } else {
                                pullUserStream(user.streamId);
                            }
                        } else {
                            videoAvatarView.changeStatus(OtherStuType.BANNED);
                        }
                    }
                }
            }
        }

        @Override
        public void onUserListChanged() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58045, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Forwards to the outer hook, which is empty here, so subclasses decide what a list
            // change means.
            HxGroupStudentsVideoListenerImpl.this.onUserListChanged();
        }

        @Override
        public void onUserJoin() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58044, new Class[0], Void.TYPE).isSupported) {
                // The subclass hook runs before the tiles are refreshed.
                HxGroupStudentsVideoListenerImpl.this.onUserJoin();
                //刷新下全部显示；
                ArrayList<UserStatusManager.UserItem> otherUser = userStatusManager.getOtherUserInfo();
                if (otherUser != null) {
                    // Fast mode is read once, so every tile in this pass is refreshed with the
                    // same value.
                    boolean isFastMode = LivingRoomViewModel.of((FragmentActivity) HxGroupStudentsVideoListenerImpl.this.context).fastMode.getValue();
                    for (UserStatusManager.UserItem userItem : otherUser) {
                        // A tile is looked up for each entry in getOtherUserInfo; entries without
                        // an HxLiveUserAvatarView are skipped.
                        BaseVideoAvatarView videoAvatarView = queryStudentAvatarView(userItem.streamId);
                        if (videoAvatarView instanceof HxLiveUserAvatarView) {
                            ((HxLiveUserAvatarView) videoAvatarView).flushUserStatus(userItem, isFastMode, userStatusManager.getLabelUrl(userItem.labelId));
                        }
                    }
                }
            }
        }

        @Override
        public void onUserStatusUpdate(final UserStatusManager.UserItem user) {
            if (!PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 58043, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
                // Only other students' tiles are refreshed; the label URL is resolved from labelId
                // on each update.
                if (!isSelf(user.streamId)) {
                    ComponentLogger.log("onUserStatusUpdate", "setData:count:item.uid" + user.uid);
                    BaseVideoAvatarView videoAvatarView = queryStudentAvatarView(user.streamId);
                    if (videoAvatarView instanceof HxLiveUserAvatarView) {
                        boolean isFastMode = LivingRoomViewModel.of((FragmentActivity) HxGroupStudentsVideoListenerImpl.this.context).fastMode.getValue();
                        ((HxLiveUserAvatarView) videoAvatarView).flushUserStatus(user, isFastMode, userStatusManager.getLabelUrl(user.labelId));
                    }
                }
            }
        }

        @Override
        public void onUserLabelUpdata(final UserStatusManager.UserItem user, ArrayList datas) {
            if (!PatchProxy.proxy(new Object[]{user, datas}, this, changeQuickRedirect, false, 58046, new Class[]{UserStatusManager.UserItem.class, ArrayList.class}, Void.TYPE).isSupported) {
                // The parent handles the label change first, then the tile is redrawn with the
                // current fast-mode flag.
                super.onUserLabelUpdata(user, datas);
                if (user != null && !isSelf(user.streamId)) {
                    BaseVideoAvatarView videoAvatarView = queryStudentAvatarView(user.streamId);
                    if (videoAvatarView instanceof HxLiveUserAvatarView) {
                        boolean isFastMode = LivingRoomViewModel.of((FragmentActivity) HxGroupStudentsVideoListenerImpl.this.context).fastMode.getValue();
                        ((HxLiveUserAvatarView) videoAvatarView).flushUserStatus(user, isFastMode, userStatusManager.getLabelUrl(user.labelId));
                    }
                }
            }
        }

    }

    /**
     * 用户列表改变回调
     */
    public void onUserListChanged() {


    }

    /**
     * 用户进入方法回调
     */
    public void onUserJoin() {

    }

    /**
     * Kept so release can unregister the exact instance it added; setting it to null afterwards
     * makes a second release skip the removal.
     */
    private UserStatusManager.UserStatusChangeListener groupStudentVideoListenerImpl;

    /**
     * Turning fast mode on strips video from other students' tiles, and turning it off brings it
     * back. Example: with users s1 (on mic) and s2 (online, streaming), s1 is skipped and s2 gets
     * muteId(true, s2, 2), NO_VIDEO and its surface removed; turning it off unmutes s2 and
     * attaches a new surface.
     */
    private Observer<Boolean> fastModeO = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            if (!PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 58041, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                LiveData<LivingRoomViewModel.RoomState> roomState = LivingRoomViewModel.of((FragmentActivity) context).offlineCourseModelDataList;
                //取当前上麦状态及上麦用户的streamId

                boolean isOnLine = false;
                String onMicStreamId = "";
                // If the room state is missing or onMic is false, isOnLine stays false, so the
                // skip test below short-circuits and no user is skipped.
                if (roomState != null && roomState.getValue() != null && roomState.getValue().onMic) {
                    isOnLine = true;
                    onMicStreamId = roomState.getValue().streamId;
                }
                if (aBoolean) {
                    //1.开启极速模式
                    // 若当前展示的用户有主麦状态， 则删去其视频；
                    ArrayList<UserStatusManager.UserItem> stuArray = userStatusManager.getOtherUserInfo();
                    for (UserStatusManager.UserItem item : stuArray) {
                        if (isOnLine && TextUtils.equals(item.streamId, onMicStreamId)) {
                            //如果是上麦用户 跳过处理
                            LogHelper.logger.e("switchFastMode", "开启极速模式，此时用户在上麦，uid = " + item.uid + " streamId = " + onMicStreamId);
                            continue;
                        }
                        BaseVideoAvatarView videoAvatarView = queryStudentAvatarView(item.streamId);
                        // A tile counts if the user is both online and streaming (both values 1),
                        // or if its tile is still MAIN even though those statuses have changed.
                        if ((item.onlineStatus == 1 && item.streamStatus == 1) || (videoAvatarView != null && videoAvatarView.currentType == OtherStuType.MAIN)) {
                            //候麦状态或主麦状态删除
                            videoPlayerPresenter.muteId(true, item.streamId, 2);
                            // muteId is sent even when no tile exists; only the view steps need
                            // one. The status is set to NO_VIDEO before the surface is removed.
                            if (videoAvatarView != null) {
                                videoAvatarView.changeStatus(OtherStuType.NO_VIDEO);
                                videoAvatarView.removeSurfaceView();
                            }
                        }
                    }
                } else {
                    //2.关闭极速模式
                    //  则全部学员展示其流；
                    ArrayList<UserStatusManager.UserItem> stuArray = userStatusManager.getOtherUserInfo();
                    for (UserStatusManager.UserItem item : stuArray) {
                        if (isOnLine && TextUtils.equals(item.streamId, onMicStreamId)) {
                            //如果是上麦用户 跳过处理
                            LogHelper.logger.e("switchFastMode", "关闭极速模式，此时用户在上麦，uid = " + item.uid + " streamId = " + onMicStreamId);
                            continue;
                        }
                        BaseVideoAvatarView videoAvatarView = queryStudentAvatarView(item.streamId);
                        // Restoring looks only at the two statuses, not at the tile's current
                        // type.
                        if (item.onlineStatus == 1 && item.streamStatus ==1) {
                            videoPlayerPresenter.muteId(false, item.streamId, 2);
                            if (videoAvatarView != null) {
                                // The tile gets the latest item before a new surface from
                                // subscribeStreamId is attached.
                                videoAvatarView.setData(item);
                                videoAvatarView.changeStatus(OtherStuType.NO_VIDEO);
                                videoAvatarView.addSurfaceView(videoPlayerPresenter.subscribeStreamId(item.streamId, ""));
                            }
                        }

                    }
                }
            }
        }
    };

    @Override
    public void onInitSuccess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58020, new Class[0], Void.TYPE).isSupported) {
            // The parent init runs first; then every other user who is online and streaming is
            // handed to pullUserStream.
            super.onInitSuccess();
            //同步已有Stu
            ArrayList<UserStatusManager.UserItem> stuArray = userStatusManager.getOtherUserInfo();

            for (int i = 0; i < stuArray.size(); i++) {
                UserStatusManager.UserItem item = stuArray.get(i);
                if (!isSelf(item.streamId)) {
                    if (item.onlineStatus == 1 && item.streamStatus == 1) {
                        // pullUserStream still checks shouldPullUserStream, so this only asks for
                        // a pull.
                        pullUserStream(item.streamId);
                    }
                }
            }
        }
    }

    @Override
    public void onRestoreStudentState() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58027, new Class[0], Void.TYPE).isSupported) {
            super.onRestoreStudentState();
            ArrayList<UserStatusManager.UserItem> stuArray = userStatusManager.getOtherUserInfo();

            for (int i = 0; i < stuArray.size(); i++) {
                UserStatusManager.UserItem item = stuArray.get(i);
                if (!isSelf(item.streamId)) {
                    // Unlike onInitSuccess, restoring checks only streamStatus, so a user who is
                    // streaming but not marked online is also pulled.
                    if (item.streamStatus == 1) {
                        pullUserStream(item.streamId);
                    }
                }
            }
        }
    }

    //有人进入命令回来
    @Override
    public void onRemoteUserJoined(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58023, new Class[]{String.class}, Void.TYPE).isSupported) {
            super.onRemoteUserJoined(streamId);
            if (!isSelf(streamId)) {
                BaseAvatarView videoAvatarView = queryStudentAvatarView(streamId);
                if (videoAvatarView instanceof HxLiveUserAvatarView) {
                    // A joined user shows the NO_VIDEO placeholder until a stream is pulled and
                    // its first frame arrives.
                    videoAvatarView.changeStatus(OtherStuType.NO_VIDEO);
                }
            }
        }
    }

    //有人退出房间回调
    @Override
    public void onRemoteUserOffLine(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58026, new Class[]{String.class}, Void.TYPE).isSupported) {
            super.onRemoteUserOffLine(streamId);
            if (!isSelf(streamId)) {
                BaseAvatarView videoAvatarView = queryStudentAvatarView(streamId);
                if (videoAvatarView instanceof HxLiveUserAvatarView) {
                    // A user who leaves the room is shown as OUT; the surface is not removed here.
                    videoAvatarView.changeStatus(OtherStuType.OUT);
                }
            }
        }
    }

    @Override
    public void onRemoteUserPublish(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58024, new Class[]{String.class}, Void.TYPE).isSupported) {
            // No isSelf check here, because pullUserStream makes it itself.
            super.onRemoteUserPublish(streamId);
            //若当前上麦用户非自己则拉流;
            pullUserStream(streamId);
        }
    }

    //有人关闭视频
    @Override
    public void onRemoteUserUnpublish(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58025, new Class[]{String.class}, Void.TYPE).isSupported) {
            super.onRemoteUserUnpublish(streamId);
            if (!isSelf(streamId)) {
                BaseAvatarView videoAvatarView = queryStudentAvatarView(streamId);
                if (videoAvatarView instanceof HxLiveUserAvatarView) {
                    // An unpublished stream drops the tile back to NO_VIDEO without removing its
                    // surface.
                    videoAvatarView.changeStatus(OtherStuType.NO_VIDEO);
                }
            }
        }

    }

    @Override
    public void onFirstFrame(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58021, new Class[]{String.class}, Void.TYPE).isSupported) {
            super.onFirstFrame(streamId);
            if (!isSelf(streamId)) {
                BaseAvatarView videoAvatarView = queryStudentAvatarView(streamId);
                if (videoAvatarView instanceof HxLiveUserAvatarView) {
                    // The only player event that sets MAIN, so a tile stays NO_VIDEO from
                    // subscription until its first frame is decoded.
                    videoAvatarView.changeStatus(OtherStuType.MAIN);
                }
            }
        }
    }

    @Override
    public void onPlayFail(int code, String streamId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(code), streamId}, this, changeQuickRedirect, false, 58022, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            super.onPlayFail(code, streamId);
            //拉流失败时更新状态显示
            if (!isSelf(streamId)) {
                BaseAvatarView videoAvatarView = queryStudentAvatarView(streamId);
                if (videoAvatarView instanceof HxLiveUserAvatarView) {
                    // A failed play marks the tile FAIL whatever the error code is.
                    videoAvatarView.changeStatus(OtherStuType.FAIL);
                }
            }
        }
    }

    //是否需要拉流
    public boolean shouldPullUserStream(String streamId) {
        // Returns false by default, so no stream gets a surface unless a subclass overrides this.
        return false;
    }

    //拉取其他用户的流
    @Override
    public void pullUserStream(final String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58030, new Class[]{String.class}, Void.TYPE).isSupported) {
            super.pullUserStream(streamId);
            if (!isSelf(streamId)) {
                //若当前上麦用户非自身，则渲染并播放
                if (mIsUseAsync) {
                    // The async path looks up the tile and checks shouldPullUserStream itself.
                    pullUserStreamAsync(streamId);
                } else {
                    BaseVideoAvatarView videoAvatarView = queryStudentAvatarView(streamId);
                    if (videoAvatarView instanceof HxLiveUserAvatarView) {
                        if (shouldPullUserStream(streamId)) {
                            //拉流
                            videoAvatarView.addSurfaceView(videoPlayerPresenter.subscribeStreamId(streamId, ""));
                            // The surface is attached first, then the tile shows NO_VIDEO until
                            // onFirstFrame.
                            videoAvatarView.changeStatus(OtherStuType.NO_VIDEO);
                            // The activity is resolved through ActivityHelper.findActivity rather
                            // than a direct cast of context.
                            boolean isFastMode = LivingRoomViewModel.of((FragmentActivity) ActivityHelper.findActivity(context)).fastMode.getValue();
                            // Example: in fast mode this sends muteId(true, id, 2); an audioStatus
                            // of 0 sends muteId(true, id, 1), and any other audioStatus unmutes
                            // with kind 1. videoAvatarView.userItem must already be set.
                            videoPlayerPresenter.muteId(isFastMode, streamId, 2);
                            videoPlayerPresenter.muteId(videoAvatarView.userItem.audioStatus == 0, streamId, 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * 拉流
     */
    private void pullUserStreamAsync(final String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 58029, new Class[]{String.class}, Void.TYPE).isSupported) {
            // The view is captured before the request, so the callback updates the tile that
            // existed at request time.
            final BaseVideoAvatarView videoAvatarView = queryStudentAvatarView(streamId);
            if (videoAvatarView instanceof HxLiveUserAvatarView) {
                // shouldPullUserStream is checked only when the request is made, not again when
                // the surface comes back.
                if (shouldPullUserStream(streamId)) {
                    //拉流
                    videoPlayerPresenter.subscribeStreamIdAsync(streamId, "", 0, false, new SurfaceResultCallback() {
                        @Override
                        public void createStreamResult(final SurfaceView surfaceView) {
                            if (PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 58040, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Same steps in the same order as the sync branch, so the resulting
                            // tile state does not depend on mIsUseAsync.
                            videoAvatarView.addSurfaceView(surfaceView);
                            videoAvatarView.changeStatus(OtherStuType.NO_VIDEO);
                            // Fast mode is read when the callback runs, not when the request was
                            // made.
                            boolean isFastMode = LivingRoomViewModel.of((FragmentActivity) ActivityHelper.findActivity(context)).fastMode.getValue();
                            videoPlayerPresenter.muteId(isFastMode, streamId, 2);
                            videoPlayerPresenter.muteId(videoAvatarView.userItem.audioStatus == 0, streamId, 1);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onLcsStateChanged(String streamId, int state) {
        if (!PatchProxy.proxy(new Object[]{streamId, new Integer(state)}, this, changeQuickRedirect, false, 58028, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // The state value is not inspected; any change of state for another user resets that
            // stream.
            super.onLcsStateChanged(streamId, state);
            //状态变化后重新订阅该流
            if (!isSelf(streamId)) {
                BaseAvatarView videoAvatarView = queryStudentAvatarView(streamId);
                if (videoAvatarView instanceof HxLiveUserAvatarView) {
                    // The tile is marked OUT, then the stream is unsubscribed before it is
                    // subscribed again, so the player starts it anew.
                    videoAvatarView.changeStatus(OtherStuType.OUT);
                    videoPlayerPresenter.unsubscribeStreamId(streamId);
                    videoPlayerPresenter.subscribeStreamId(streamId, "");
                }
            }
        }
    }

    /**
     * 清理之前已拉的流
     */
    private void resetStudentViewStatus() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58034, new Class[0], Void.TYPE).isSupported) {
            // Walks every other user's tile and removes its surface, so streams pulled earlier no
            // longer render.
            ArrayList<UserStatusManager.UserItem> otherUser = userStatusManager.getOtherUserInfo();
            for (UserStatusManager.UserItem user : otherUser) {
                // The cast is unguarded, so queryStudentAvatarView must return an
                // HxLiveUserAvatarView or null for these ids.
                HxLiveUserAvatarView userAvatarView = (HxLiveUserAvatarView) queryStudentAvatarView(user.streamId);
                if (userAvatarView != null) {
                    OtherStuType status = (OtherStuType) userAvatarView.getStudenStatus();
                    // Every branch removes the surface. Only MAIN also drops to NO_VIDEO; BANNED,
                    // DONT_WANT_SEE and the other statuses keep their status.
                    if (status == OtherStuType.MAIN) {
                        userAvatarView.changeStatus(OtherStuType.NO_VIDEO);
                        userAvatarView.removeSurfaceView();
                    } else if (status == OtherStuType.BANNED || status == OtherStuType.DONT_WANT_SEE) {
                        //用户关闭了视频
                        userAvatarView.removeSurfaceView();
                    } else {
                        userAvatarView.removeSurfaceView();
                    }
                }
            }
        }
    }

    @Override
    public boolean conditionAddOwnerView() {
        // The static isOriginalStatus is shared by all instances, and the owner view is added only
        // when it is set and the local tile exists.
        return AbsPreviewModeStudentVideoListenerImpl.isOriginalStatus && ownerVideoAvatarView != null;
    }

    @Override
    public void resetView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58033, new Class[0], Void.TYPE).isSupported) {
            // The parent reset runs before the other students' tiles are cleared.
            super.resetView();
            resetStudentViewStatus();
        }
    }

    @Override
    public void onLogout(boolean callApi) {
        if (!PatchProxy.proxy(new Object[]{new Byte(callApi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58032, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // The parent logout runs first, whatever callApi is, then the other students' tiles
            // are cleared.
            super.onLogout(callApi);
            resetStudentViewStatus();
        }
    }

    @Override
    public void resetStreamStatus(boolean rebuild) {
        if (!PatchProxy.proxy(new Object[]{new Byte(rebuild ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58031, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // The parent stream reset runs first, whatever rebuild is, then the other students'
            // tiles are cleared.
            super.resetStreamStatus(rebuild);
            resetStudentViewStatus();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58035, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null checks make a second call skip the listener removal; LiveData ignores removing
        // an observer that is no longer registered.
        if (userStatusManager != null && groupStudentVideoListenerImpl != null) {
            userStatusManager.removeChangeListener(groupStudentVideoListenerImpl);
            groupStudentVideoListenerImpl = null;
        }
        // The cast needs the same FragmentActivity context the constructor used.
        LivingRoomViewModel.of((FragmentActivity) context).fastMode.removeObserver(fastModeO);
        // The parent is released last, after this class has stopped taking callbacks.
        super.release();
    }

    /**
     * Static, so it is shared by all instances; each PatchProxy.proxy check in this class passes
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
