/*
 * Tracks the video definition (quality level) of a recorded lesson and keeps the control bar and
 * toasts in step with it. The constructor registers a player listener with the play-controller
 * service, then loads the definition list from the preloading cache into a DefinitionInfo and
 * shows its default on the bar. switchDefinition throttles user requests, updates DefinitionInfo,
 * sets definitionSwitchTag and asks the player to switch. The listener's end and fail callbacks
 * then refresh the bar and toast only when that tag is set. Services are looked up through
 * ControllerProvider on each use and may be absent, in which case that step is skipped.
 */
package com.dradenor.yike.mvp.plugin.teacher;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.hx.teacher.service.IMixPlayerDefinitionService;
import com.dradenor.yike.mvp.mix.service.half.entity.DefinitionInfo;
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService;
import com.dradenor.yike.mvp.plugin.player.IPlayControllerComponentService;
import com.dradenor.yike.mvp.service.definition.IDefinitionToastComponentService;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import app.player2.EmptyPlayerListener;
import controller.ComponentProvider;
import controller.ControllerProvider;
import livelog.LiveLog;
import logging.Logger2;

/**
 * Holds per-lesson state; courseId and lessonId key every cache lookup below.
 */
@ComponentService(name = "录播-清晰度")
public class MixPlayerDefinitionServiceImpl extends AbsComponentService implements IMixPlayerDefinitionService {
    /**
     * Static hook that PatchProxy consults at the top of each method; when the returned result
     * reports isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "MixPlayerDefinitionService";

    protected long courseId;
    protected long lessonId;
    public static final Logger2 L = new Logger2(TAG, true);
    /**
     * Stays null until initBarDefinition finds a non-empty definition string in the preloading
     * cache; switchDefinition ignores calls while it is null.
     */
    private DefinitionInfo definitionInfo;
    // 最近一次切换画质时间
    private long lastChangeDEFTime = 0;

    /**
     * Gradient used only for the FHD label with an icon; positions 0 and 1 place the two colors at
     * the start and end.
     */
    private int[] colors = new int[]{Color.parseColor("#D4B4FF"), Color.parseColor("#9AD5FF")};
    private float[] positions = new float[]{0, 1};

    /**
     * 切换清晰度的标记，使用这个布尔值控制只有用户主动切换触发成功的才提示。
     */
    private boolean definitionSwitchTag = false;

    /**
     * 播放回调
     */
    private final EmptyPlayerListener videoListener = new EmptyPlayerListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onInputStreamEndSwitchDefinition() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55941, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onInputStreamEndSwitchDefinition();
            LiveLog.log(TAG, "切换清晰度结束" + " definitionSwitchTag = " + definitionSwitchTag);
            // Only switchDefinition sets the tag, so switches the player starts on its own end
            // without a toast; a user switch refreshes the bar and toasts the current type's
            // title.
            if (definitionSwitchTag) {//调用切换别调用此回调
                updateControlBarDefinitionTag();

                IDefinitionToastComponentService k = ControllerProvider.getInstance().findServiceByInterface(IDefinitionToastComponentService.class);
                if (k != null) {
                    k.showSuccess("已成功切换至 ", definitionInfo.currType.title);
                }
            }
            // Cleared on every end callback so a later automatic switch does not reuse the flag.
            definitionSwitchTag = false;
        }

        @Override
        public void onInputStreamNeedSwitchDefinition() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55942, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onInputStreamNeedSwitchDefinition();
            LiveLog.log(TAG, "onInputStreamNeedSwitchDefinition 检测到卡顿，需要切换清晰度");

            // Raised on stalls; shows a tip naming the suggested definition only when the room's
            // claritySwitchV2 setting is on and definitionInfo exists, otherwise an empty tip, and
            // no tip at all if the init-room cache has no entry or no claritySwitchV2.
            IDefinitionToastComponentService k = ControllerProvider.getInstance().findServiceByInterface(IDefinitionToastComponentService.class);
            if (k != null) {
                TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getValue_2(courseId, lessonId);
                if (teachingInitroom == null) {
                    return;
                }
                StyleConfigDTO.ClaritySwitchDTOV2 claritySwitchV2 = teachingInitroom.studentTplConf.styleConfigDTO.claritySwitchV2;
                if (claritySwitchV2 == null) {
                    return;
                }
                boolean caOpen = StyleConfigDTO.isSwitchOn(claritySwitchV2.showSwitch_v2);
                if (caOpen && definitionInfo != null) {
                    k.showTip(definitionInfo.getToastDefinitionTypeName(), definitionInfo.getToastDefinitionType());
                } else {
                    k.showTip("", "");
                }
            }
        }

        @Override
        public void onInputStreamPackReceivePerBytes(int irp, boolean isLagValue) {
            if (PatchProxy.proxy(new Object[]{new Integer(irp), new Byte(isLagValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55944, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onInputStreamPackReceivePerBytes(irp, isLagValue);
            // The receive rate is logged only when the player marks it as lagging.
            if (isLagValue) {
                LiveLog.log(TAG, "拉流卡顿，回调数据接收速率：" + irp + "kb/s");
            }
        }

        @Override
        public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition streamDefinition) {
            if (PatchProxy.proxy(new Object[]{streamDefinition}, this, changeQuickRedirect, false, 55943, new Class[]{ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onInputStreamSwitchDefinitionFail(streamDefinition);
            // Failure is handled only for a user switch: the tag is cleared, DefinitionInfo moves
            // to the type mapped from the reported streamDefinition, and the bar is refreshed,
            // with both steps skipped when the mapping is empty, before the failure toast.
            if (definitionSwitchTag) {
                definitionSwitchTag = false;
                String streamType = DefinitionInfo.streamDefinitionToType(streamDefinition);
                if (!streamType.isEmpty()) {
                    definitionInfo.switchType(streamType);
                    updateControlBarDefinitionTag();
                }
                LiveLog.log(TAG, "onInputStreamSwitchDefinitionFail 清晰度切换失败");
                IDefinitionToastComponentService k = ControllerProvider.getInstance().findServiceByInterface(IDefinitionToastComponentService.class);
                if (k != null) {
                    k.showFailed("清晰度切换失败，请稍后重试");
                }
            }
        }
    };

    /**
     * The ids must be stored before initService and initBarDefinition run, since the cache lookups
     * use them.
     */
    public MixPlayerDefinitionServiceImpl(ComponentProvider controllerProvider, long courseId, long lessonId) {
        super(controllerProvider);
        this.courseId = courseId;
        this.lessonId = lessonId;
        initService();
        initBarDefinition();
    }

    /**
     * 清晰度切换时是否应该朦胧提示
     */
    private boolean hasStopShowText() {
        // True only when isBigReadBookFakeLive holds and hasFaveLiveTwoStart does not;
        // switchDefinition uses it to pick the throttle toast and to skip the immediate bar
        // refresh.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55938, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        BigReaderStateUtil bigReaderStateUtil = BigReaderStateUtil.INSTANCE;
        boolean isBigReadBookFakeLive = bigReaderStateUtil.isBigReadBookFakeLive(courseId, lessonId);
        return isBigReadBookFakeLive && !bigReaderStateUtil.hasFaveLiveTwoStart(courseId, lessonId);
    }

    /**
     * 从预加载缓存读取清晰度数据到清晰度数据类，然后显示到控制条上面。
     */
    private void initBarDefinition() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55934, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TeachingPreloading preloadingRoom = PreloadingCache.getInstance().getValue_2(courseId, lessonId);
        // All three parts must be present; otherwise definitionInfo stays null and the bar label
        // is left as it was.
        if (preloadingRoom != null && preloadingRoom.mixRoomVideoInfo != null && !TextUtils.isEmpty(preloadingRoom.mixRoomVideoInfo.definition)) {
            definitionInfo = DefinitionInfo.getDefinitionInfo(preloadingRoom.mixRoomVideoInfo.definition);
            if (definitionInfo != null) {
                // findDefaultType runs before the bar update, which reads currType.
                definitionInfo.findDefaultType();

                updateControlBarDefinitionTag();
            }
        }
    }

    private void initService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55933, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without the play-controller service the listener is never added, so no switch callbacks
        // reach this class.
        IPlayControllerComponentService k = ControllerProvider.getInstance().findServiceByInterface(IPlayControllerComponentService.class);
        if (k != null) {
            k.addVideoListener(videoListener);
        }
    }

    /**
     * 控制栏服务可能还获取不到，获取不到时延迟 50ms 重试，最多 10 次。
     */
    private void updateControlBarDefinitionTag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55935, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A local class lets the retry call itself with a growing count while reading the outer
        // definitionInfo, colors and handler.
        class DefinitionTagRetry {

            public static ChangeQuickRedirect changeQuickRedirect;

            DefinitionTagRetry() {
            }

            /**
             * 重试多次时传递的参数。
             */
            void retryUpdateTag(int count) {
                if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 55945, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Counts 0 through 9 each do one lookup, so at most ten lookups spread over 450 ms
                // by 50 ms delays; count 10, or a null definitionInfo or currType, ends the chain
                // silently.
                if (count < 10 && definitionInfo != null && definitionInfo.currType != null) {
                    IControlBarComponentService k = ControllerProvider.getInstance().findServiceByInterface(IControlBarComponentService.class);

                    if (k != null) {
                        // Label choice: FHD with a non-empty icon shows its title with the
                        // gradient; any other type with a non-empty resolution shows the
                        // resolution; everything else shows the plain title, e.g. an FHD type
                        // without an icon fails both tests and gets its title with no gradient.
                        if (definitionInfo.currType.definitionType.equals("FHD") && definitionInfo.currType.icon != null && !definitionInfo.currType.icon.isEmpty()) {//特殊定义
                            k.updateDefinitionSummary(definitionInfo.currType.title, colors, positions);
                        } else if (!definitionInfo.currType.getResolution().isEmpty() && !definitionInfo.currType.definitionType.equals("FHD")) {//显示分辨率
                            k.updateDefinitionSummary(definitionInfo.currType.getResolution(), null, null);
                        } else {
                            k.updateDefinitionSummary(definitionInfo.currType.title, null, null);//显示高清 低清 普清
                        }
                    } else {
                        // prepareHandler is called before handler is used to post the delayed
                        // retry.
                        prepareHandler();
                        handler.postDelayed(new Runnable() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                // The retry is dropped when the context is null or its Activity is
                                // finishing, so no bar update runs after the screen closes.
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55946, new Class[0], Void.TYPE).isSupported
                                    || controllerProvider.getContext() == null || ((Activity) controllerProvider.getContext()).isFinishing()) {
                                    return;
                                }
                                retryUpdateTag(count + 1);
                            }
                        }, 50);
                    }
                }
            }

        }

        // Each call starts a fresh chain at count 0.
        DefinitionTagRetry t = new DefinitionTagRetry();
        t.retryUpdateTag(0);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 55936, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
    }


    /**
     * 切换清晰度
     */
    @Override
    public void switchDefinition(String definitionType) {
        // Minimum gap in milliseconds between accepted switch requests, measured from
        // lastChangeDEFTime.
        int middle = 3000;
        if (PatchProxy.proxy(new Object[]{definitionType}, this, changeQuickRedirect, false, 55937, new Class[]{String.class}, Void.TYPE).isSupported || definitionInfo == null || TextUtils.isEmpty(definitionType)) {
            return;
        }
        boolean isStopShow = hasStopShowText();
        //3秒内不能切换清晰度
        long nowTime = System.currentTimeMillis();
        // Example: a request at 10,000 ms after one accepted at 8,000 ms gives 2,000 < 3,000, so
        // only a toast appears; rejected requests do not move lastChangeDEFTime.
        if (nowTime - lastChangeDEFTime < middle) {
            if (isStopShow) {
                ToastUtil.showToastText("老师授课状态下才能切换清晰度哦");
            } else {
                ToastUtil.showToastText("不要切换的太快哦");
            }
            L.e("switchDefinition", "切换清晰度");
            return;
        }
        // The time is recorded before the same-type check, so a request for the current type also
        // starts a new 3 s window.
        lastChangeDEFTime = nowTime;
        if (definitionType.equals(definitionInfo.getCurrentDefinitionType())) {//清晰度相同
            L.e("switchDefinition", "相同清晰度，不切换");
            return;
        }
        L.e("switchDefinition", "切换清晰度新方式 definitionType = " + definitionType);
        definitionInfo.switchType(definitionType);
        // Set before asking the player to switch, so the end or fail callback treats the outcome
        // as a user switch.
        definitionSwitchTag = true;
        // While hasStopShowText holds, the bar keeps its old label until the end callback
        // refreshes it.
        if (!isStopShow) {
            updateControlBarDefinitionTag();
        }

        // If the play-controller service is absent, DefinitionInfo already holds the new type and
        // the tag stays set with no callback to clear it.
        IPlayControllerComponentService k = ControllerProvider.getInstance().findServiceByInterface(IPlayControllerComponentService.class);
        if (k != null) {
            k.switchVideoDefinition(definitionType);
        }
    }
}
