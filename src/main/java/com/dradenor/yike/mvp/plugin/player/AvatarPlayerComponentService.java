/*
 * Builds the avatar video area of a recorded lesson and keeps a cover view over it in step with
 * playback. The constructor inflates the holder, embeds the avatar player view from
 * IPlayControllerComponentService and registers a video listener with that service. It also picks
 * the first cover from the preloading and room caches. Player callbacks then swap covers: loading,
 * error with retry, the two-avatar view, or none once frames arrive. The mIsInPeopleRoom and
 * mIsPeopleRoomHasPlayEnd flags keep the end cover from being hidden, and the lifecycle callbacks
 * re-check the stop time when the app comes back after an onStop.
 */
package com.dradenor.yike.mvp.plugin.player;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.render.UnionPlayerView;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.common.component.TeacherAvatarComponent;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.service.ITeacherAvatarComponentService;
import com.dradenor.yike.mvp.mix.brandlogo.BrandLogo;
import com.dradenor.yike.mvp.util.L;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.load.CommonViewCover;
import com.dradenor.yike.mvp.view.load.IMvpView;
import com.dradenor.yike.mvp.view.load.ViewType;
import com.dradenor.yike.mvp.view.load.defaults.LiveTwoAvatarShowView;
import com.dradenor.yike.mvp.view.load.defaults.MvpDefaultView;
import com.dradenor.yike.mvp.view.load.defaults.RecordAvatarErrorView;
import com.dradenor.yike.mvp.view.load.defaults.RecordAvatarLoadingView;
import com.dradenor.yike.mvp.view.load.defaults.RecordBanxueAvatarLoadingView;

import app.api.PlayAction;
import app.player2.EmptyPlayerListener;
import controller.ComponentProvider;
import controller.ControllerProvider;
import com.dradenor.yike.mvp.R;

@ComponentService(name = "录播-头像视频区")
public class AvatarPlayerComponentService extends AbsComponentService implements ITeacherAvatarComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AvatarPlayerComponentSe";
    protected ViewGroup container;
    protected UserStatusManager userStatusManager;
    private ViewGroup videoLayout;
    private ViewGroup rootLayout;
    private CommonViewCover viewCover;
    /**
     * Becomes true when the first frame or audio removes the cover and false again when a new PLAY
     * is requested; onError uses it to leave a playing view alone when the network is down.
     */
    private boolean isReady = false;
    /**
     * Stays 0 by 0 until the container's first global layout fills it in, so getTeacherAvatarSize
     * returns zeros before then.
     */
    private com.dradenor.yike.mvp.util.Size avatarSize = new com.dradenor.yike.mvp.util.Size(0, 0);
    /**
     * Set only from the caches in initView; onResume does its stop-time check only when this is
     * true.
     */
    private boolean mIsCheckPeopleWhenBack = false;
    private boolean hasLifeStoped = false;//true 表示 已有发生了生命周期stop事件，在关注后面是否出现onresume事件
    /**
     * True once initView finds the people-end style; isInPeopleAndWhenPlayEnd reads it.
     */
    private boolean mIsInPeopleRoom = false;
    /**
     * Set by onCompleted in the people-end style, so a later first frame keeps the end cover
     * instead of clearing it.
     */
    private boolean mIsPeopleRoomHasPlayEnd = false;
    protected long courseId;
    protected long lessonId;

    public AvatarPlayerComponentService(ComponentProvider componentProvider, ViewGroup container, UserStatusManager userStatusManager, long courseId, long lessonId) {
        super(componentProvider);
        this.container = container;
        this.userStatusManager = userStatusManager;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // Runs in the constructor, so the subclass-visible fields above must already be assigned
        // before the views and caches are read.
        initView();
    }

    private void initView() {
        // When PatchProxy reports the call as supported, the method body is skipped; the same
        // guard opens the other methods and callbacks below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53593, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent and then added to the container with MATCH_PARENT on both
        // sides, so the holder fills the container.
        View rootView = LayoutInflater.from(controllerProvider.getContext()).inflate(R.layout.mvp_room_avatar_player_layout, null);
        rootLayout = rootView.findViewById(R.id.avatar_player_holder);
        container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewTreeObserver vto = container.getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53609, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The listener removes itself first, so the size is recorded only once, from
                    // the first layout pass.
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    avatarSize.setHeight(container.getHeight());
                    avatarSize.setWidth(container.getWidth());
                }
            });
        }
        container.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

            }
        });
        // The video view and the listener exist only if the play controller service is already
        // registered; if it is not, the cover still shows but no player callbacks will arrive.
        IPlayControllerComponentService playService = ControllerProvider.getInstance().findServiceByInterface(IPlayControllerComponentService.class);
        if (playService != null) {
            videoLayout = playService.getAvatarPlayerView();
            if (videoLayout != null) {
                rootLayout.addView(videoLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            playService.addVideoListener(videoListener);
        }
        viewCover = new CommonViewCover(rootLayout);
        // Each cover is built lazily through a factory, and the context is cast to Activity, so
        // this service must be created with an Activity context.
        viewCover.register(ViewType.RECORD_AVATAR_LOADING, () -> new RecordAvatarLoadingView((Activity) controllerProvider.getContext()));
        viewCover.register(ViewType.RECORD_BANXUE_AVATAR, () -> new RecordBanxueAvatarLoadingView((Activity) controllerProvider.getContext()));
        viewCover.register(ViewType.LIVE_TWO_AVATAR, () -> new LiveTwoAvatarShowView((Activity) controllerProvider.getContext()));
        viewCover.register(ViewType.RECORD_AVATAR_ERROR, () -> {
            MvpDefaultView view = new RecordAvatarErrorView((Activity) controllerProvider.getContext());
            // The retry click on the error cover asks the play controller to start playback again,
            // which then drives onPreOperate back to the loading cover.
            view.setViewListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 53598, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ControllerProvider.getInstance().findServiceByInterface(IPlayControllerComponentService.class).startPlay();
            });
            return view;
        });
        // Any exception while reading the caches is only printed; no cover is shown in that case
        // and mIsCheckPeopleWhenBack stays false.
        try {
            TeachingPreloading preloading = PreloadingCache.getInstance().getValueForce(courseId, lessonId);
            // A positive countdown takes priority over every end style.
            if (preloading.mixRoomVideoInfo.banxueCountDown > 0) {
                viewCover.showViewType(ViewType.RECORD_BANXUE_AVATAR);
            } else {
                if (BigReaderStateUtil.INSTANCE.isPeopleEndStyle(courseId, lessonId)) {
                    mIsInPeopleRoom = true;
                    // lessonStartTime is in seconds: 1000 becomes 1,000,000 ms, and if the server
                    // time is still earlier the two-avatar cover is shown as the wait before
                    // class.
                    long lessonStartTimeMill = InitRoomCache.getInstance().getValue_2(courseId, lessonId).courseInfo.lessonStartTime * 1000L;
                    long now = DateUtils.getApproximateServerTimeMillis();
                    if (lessonStartTimeMill - now > 0) {
                        //课前等待
                        viewCover.showViewType(ViewType.LIVE_TWO_AVATAR);
                    } else {
                        viewCover.showViewType(ViewType.RECORD_AVATAR_LOADING);
                    }
                } else if (BigReaderStateUtil.INSTANCE.isLiveTwoEndStyle(courseId, lessonId)) {
                    viewCover.showViewType(ViewType.LIVE_TWO_AVATAR);
                } else {
                    //长条加载布局
                    viewCover.showViewType(ViewType.RECORD_AVATAR_LOADING);
                }
            }
            mIsCheckPeopleWhenBack = BigReaderStateUtil.INSTANCE.isCheckEndOnResume(courseId, lessonId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Added after the cover setup, directly into the container rather than the holder.
        BrandLogo.addBrandLogo(container, courseId, lessonId);
    }

    //人教房间内播放已结束，或起播位置已到结尾时返回 true
    private boolean isInPeopleAndWhenPlayEnd() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53592, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (mIsInPeopleRoom) {
            if (mIsPeopleRoomHasPlayEnd) {
                return true;
            }
            IPlayControllerComponentService playService = ControllerProvider.getInstance().findServiceByInterface(IPlayControllerComponentService.class);
            if (playService != null) {
                // Both values are cut to whole seconds: a 3,600,500 ms duration and a 3,600,000 ms
                // start both give 3600, so they count as equal.
                long allDuration = playService.getDurationOfMillionSecond() / 1000;
                long startPlayTime = playService.getInitStartPosition() / 1000;
                // The startPlayTime > 0 test means a start at 0 never matches, even when a
                // duration under one second also rounds to 0.
                if (startPlayTime > 0 && allDuration == startPlayTime) {
                    //起播位置等于总时长
                    return true;
                }
                L.e(TAG, "allDuration= " + allDuration + " startPlayTime= " + startPlayTime);
            }
        }
        return false;
    }

    /**
     * Registered with the play controller in initView; these callbacks are what move the cover
     * between its states after startup.
     */
    private EmptyPlayerListener videoListener = new EmptyPlayerListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onBufferStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53604, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onBufferStart();
        }


        @Override
        public void onBufferEnd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53605, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onBufferEnd();
        }

        @Override
        public void onFirstVideoOrAudio() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53603, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onFirstVideoOrAudio();
            // Hiding the cover here is what reveals the avatar video; in the people room after the
            // end it is skipped so the end cover stays.
            if (!isInPeopleAndWhenPlayEnd()) {
                viewCover.showViewType(null);
                isReady = true;
            }
        }

        @Override
        public void onError(int err, String msg) {
            if (PatchProxy.proxy(new Object[]{err, msg}, this, changeQuickRedirect, false, 53607, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onError(err, msg);
            // With a connection, the error cover and its retry are shown. Without one, the loading
            // cover comes back only if nothing has played yet; otherwise the current view is kept.
            if (NetUtils.isNetworkConnected()) {
                viewCover.showViewType(ViewType.RECORD_AVATAR_ERROR);
            } else {
                if (!isReady) {
                    viewCover.showViewType(ViewType.RECORD_AVATAR_LOADING);
                }
            }
        }


        @Override
        public void onPreOperate(PlayAction action) {
            if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 53606, new Class[]{PlayAction.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPreOperate(action);
            // Only PLAY actions change the cover; in the fake-live case the cover is left
            // unchanged and isReady keeps its value.
            if (action == PlayAction.PLAY) {
                if (BigReaderStateUtil.INSTANCE.isBigReadBookFakeLive(courseId, lessonId)) {
                    Log.i("tag5", "伪直播时候不展示loading，展示的是默认头像");
                } else {
                    viewCover.showViewType(ViewType.RECORD_AVATAR_LOADING);
                    isReady = false;
                }
            }
        }


        @Override
        public void onCompleted() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53608, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onCompleted();
            // The checks are independent. In the people-end style the flag is also set, which
            // makes isInPeopleAndWhenPlayEnd true from then on.
            if (BigReaderStateUtil.INSTANCE.isLiveTwoEndStyle(courseId, lessonId)) {
                viewCover.showViewType(ViewType.LIVE_TWO_AVATAR);
            }
            if (BigReaderStateUtil.INSTANCE.isPeopleEndStyle(courseId, lessonId)) {
                viewCover.showViewType(ViewType.LIVE_TWO_AVATAR);
                mIsPeopleRoomHasPlayEnd = true;
            }
        }
    };

    @Override
    public void switchTeacherStreamDefinition() {

    }

    @Override
    public boolean isSupportTeacherStreamDefinition() {
        return false;
    }


    /**
     * Returns the shared instance filled by the layout listener, not a copy, so callers see later
     * width and height values through it.
     */
    @Override
    public com.dradenor.yike.mvp.util.Size getTeacherAvatarSize() {
        return avatarSize;
    }

    /**
     * No avatar view or component object is handed out by this service; these queries return null
     * and the matching calls do nothing.
     */
    @Override
    public <AvatarView extends BaseVideoAvatarView> AvatarView queryTeacherVideoAvatarView() {
        return null;
    }


    @Override
    public <AvatarView extends BaseVideoAvatarView> void returnUserAvatarView(AvatarView avatarView) {
    }

    @Override
    public TeacherAvatarComponent queryTeacherAvatarComponent() {
        return null;
    }

    @Override
    public <AvatarView extends BaseVideoAvatarView> AvatarView borrowTeacherVideoAvatarView() {
        return null;
    }


    @Override
    public void visibilityTeacherAvatarComponent(boolean visibility) {

    }

    @Override
    public void debugReSetTeacherAvatarComponentRatio(float ratio) {

    }


    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 53596, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);

        // Views are removed from the container before the references are dropped; the cover is
        // released before its field is set to null.
        container.removeAllViews();
        rootLayout = null;
        videoLayout = null;
        viewCover.release();
        viewCover = null;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 53594, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        // hasLifeStoped is set by onStop and never cleared, so every resume after the first stop
        // runs this check.
        if (hasLifeStoped && mIsCheckPeopleWhenBack) {//在确保是进入过后台的情况下
            if (!BigReaderStateUtil.INSTANCE.isResetPlaybackProgress(courseId, lessonId)) {
                try {
                    // playStopTime is in seconds and is scaled to milliseconds before being
                    // compared with the device clock; once past it, the countdown cover is shown.
                    long playStopTime = InitRoomCache.getInstance().getValue_2(courseId, lessonId).courseInfo.playStopTime * 1000L;
                    L.e(TAG, "LBP playerView playStopTime= " + playStopTime);
                    long currentTime = System.currentTimeMillis();
                    if (currentTime > playStopTime) {
                        // The null test covers a resume that arrives after onDestroy has dropped
                        // the cover.
                        if (viewCover != null) {
                            viewCover.showViewType(ViewType.RECORD_BANXUE_AVATAR);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 53595, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        hasLifeStoped = true;
    }
}
