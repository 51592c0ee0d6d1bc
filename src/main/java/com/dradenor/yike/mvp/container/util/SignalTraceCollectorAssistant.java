/*
 * Records how far each signal has travelled along its delivery path (native layer, containers,
 * front-end or cocos) and reports each stage to stats. Public trace methods pick a SignalRO stage
 * and call record(LcsModel, SignalRO), which drops signal 99999 and models without a trace id. It
 * then passes to record(int, ...), which drops any stage already reported for the same trace id,
 * signal number and produce time, using the bounded shared list _tempLogConsumed, before calling
 * reportSignalTrace. Front-end actions report directly and skip that check. The nested interceptor
 * tracks the interaction id and the manual-close flag of the activity's view model, and records
 * signals that arrive after the container was closed by hand; its lifecycle callback resets state
 * and clears the list when that activity is destroyed.
 */
package com.dradenor.yike.mvp.container.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.lifecycle.Lock2;
import com.syronix.arc.gate.Arc;
import com.dradenor.communication.core.YKPocess;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.utils.SignalUtil;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import app.stat.StatKeys;
import app.stat.StatReporter;
import app.config2.LiveCommonHelper;
import app.live.signal.RustLcsStrategy;
import app.log2.XiaoxinManager;
import lcs.model.LcsModel;
import interceptor.Interceptor;
import log.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端串联信令链路，检测问题
 */
public class SignalTraceCollectorAssistant {

    private final static String TAG = "SignalTraceCollectorAssistant";
    /**
     * Set back to 0 when a monitor's lifecycle callback is built and when its activity is
     * destroyed.
     */
    private static long interactIdOfLatestStartInteract = 0;

    /**
     * Recently reported keys, newest first. record keeps it near 20 to 40 entries. Copy-on-write
     * lets contains() run without taking the class lock.
     */
    private static List<String> _tempLogConsumed = new CopyOnWriteArrayList<>();

    /**
     * Wraps the model in a one-element list. A null model becomes a list holding null, which the
     * list form skips.
     */
    public static void traceFeOrCocos2ContainerManagerLayer(final LcsModel model) {
        try {
            traceFeOrCocos2ContainerManagerLayer(new ArrayList<LcsModel>() {
                {
                    add(model);
                }
            });
        } catch (Exception e) {
            RecoverLog.e(TAG, "traceFeOrCocos2ContainerManagerLayer:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Records stage 16 for each non-null model. A null list throws inside the try and is only
     * logged.
     */
    public static void traceFeOrCocos2ContainerManagerLayer(List<LcsModel> models) {
        try {
            for (LcsModel model : models) {
                if (model != null) {
                    if (isTrace()) {
                        record(model, SignalRO.Signal_2_FeContainer_V2);
                    }
                }
            }
        } catch (Exception e) {
            RecoverLog.e(TAG, "traceFeOrCocos2ContainerManagerLayer List:" + Log.getStackTraceString(e));
        }
    }


    /**
     * Records arrival at the front-end (4), then consumption (3). Both pass the duplicate check,
     * because the stage code is part of the key.
     */
    public static void traceFeOrCocosArrivedConsumed(LcsModel model) {
        try {
            if (model != null) {
                if (isTrace()) {
                    record(model, SignalRO.Signal_Arrive_Fe);
                    record(model, SignalRO.FeSignal_Consumed);
                }
            }
        } catch (Exception e) {
            RecoverLog.e(TAG, "traceFeOrCocosArrivedConsumed:" + Log.getStackTraceString(e));
        }
    }


    public static void trace2ArrivalNALayer(LcsModel model) {
        try {
            if (model != null) {
                if (isTrace()) {
                    // Protocol picks the source stage: 4 gives RTC (5), 1 gives LCS (7), -1 gives
                    // local file (11), 6 gives local AI file (12). Any other protocol records no
                    // source stage.
                    if (model.protocol == 4) {
                        record(model, SignalRO.RTC_2_NaLayer);
                    } else if (model.protocol == 1) {
                        record(model, SignalRO.LCS_2_NaLayer);
                    } else if (model.protocol == -1) {
                        record(model, SignalRO.LocalFile_2_NaLayer);
                        // Local-file signals, protocol -1 and 6, are also posted to
                        // XiaoxinManager.
                        xiaoxinPostSignal(model);
                    } else if (model.protocol == 6) {
                        record(model, SignalRO.LocalAIFile_2_NaLayer);
                        xiaoxinPostSignal(model);
                    }
                    // Arrival at native (2) is recorded for every protocol, after the source
                    // stage.
                    record(model, SignalRO.Signal_Arrive_Na);
                }
            }
        } catch (Exception e) {
            RecoverLog.e(TAG, "trace2ArrivalNALayer:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Delegates to the list form, whose body is empty, so nothing is recorded. Exceptions are
     * swallowed without a log.
     */
    public static void trace2ContainerLayer(final LcsModel model) {
        try {
            if (model != null) {
                if (isTrace()) {
                    trace2ContainerLayer(new ArrayList<LcsModel>() {
                        {
                            add(model);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    @Deprecated
    public static void trace2ContainerLayer(List<LcsModel> models) {

    }


    /**
     * Single-model form. Its exceptions are swallowed silently, while the list form logs them.
     */
    public static void trace2RealBizConsumeContainerArriveLayer(final LcsModel model) {
        try {
            if (model != null) {
                if (isTrace()) {
                    trace2RealBizConsumeContainerArriveLayer(new ArrayList<LcsModel>() {
                        {
                            add(model);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records stage 8 (reached the native business container) for each non-null model.
     */
    public static void trace2RealBizConsumeContainerArriveLayer(List<LcsModel> models) {
        try {
            if (isTrace()) {
                for (LcsModel model : models) {
                    if (model != null) {
                        record(model, SignalRO.NaSignal_2_NaContainer);
                    }
                }
            }
        } catch (Exception e) {
            RecoverLog.e(TAG, "trace2RealBizConsumeContainerArriveLayer:" + Log.getStackTraceString(e));
        }
    }


    public static void trace2RealBizConsumeContainerConsumeEndLayer(final LcsModel model) {
        try {
            if (model != null) {
                if (isTrace()) {
                    trace2RealBizConsumeContainerConsumeEndLayer(new ArrayList<LcsModel>() {
                        {
                            add(model);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records stage 9 (consumed by the native business container) for each non-null model.
     */
    public static void trace2RealBizConsumeContainerConsumeEndLayer(List<LcsModel> models) {
        try {
            if (isTrace()) {
                for (LcsModel model : models) {
                    if (model != null) {
                        record(model, SignalRO.NaSignal_Consumed);
                    }
                }
            }
        } catch (Exception e) {
            RecoverLog.e(TAG, "trace2RealBizConsumeContainerConsumeEndLayer:" + Log.getStackTraceString(e));
        }
    }

    /**
     * No try/catch here, so an exception from record reaches the caller.
     */
    public static void trace2FlipPageArrivalContainer(LcsModel model) {
        if (model == null) {
            return;
        }

        if (isTrace()) {
            record(model, SignalRO.FlipPage_2_NaContainer);
        }
    }

    public static void trace2FlipPageConsumed(LcsModel model) {
        if (model != null) {
            // Only evaluates isTrace; no stage is recorded.
            isTrace();
        }
    }

    private static void revertInsertPageLcsModel(LcsModel model) {
        if (model != null) {
            SignalUtil.revertInsertPageModel(model);
        }
    }


    /**
     * 记录前端发来或者cocos发来的信令
     *
     * @param jsonObject
     */
    public static void trace2FromActionOfFeOrCocosSignal(JSONObject jsonObject) {
        try {
            // optInt gives 0 and optString gives an empty string for missing keys, so absent
            // fields are reported as 0 or "".
            int mg = jsonObject.optInt("mg");
            int ro = jsonObject.optInt("ro");
            String trd = jsonObject.optString("trd");
            int smt = jsonObject.optInt("smt");
            RecoverLog.e(TAG, "信令traceId监控入apm, from Action , sigNo= " + mg + " , ro= " + ro
                    + " , traceId= " + trd + " , smt= " + smt);
            // Reports with fromAction true (sent as "na"=2) and zero or "0" for interaction id,
            // container tag, SDK version and signal id. It skips the duplicate list, so repeated
            // actions each report.
            reportSignalTrace(mg, ro, trd, smt, true, 0, "0", 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same message in both branches; only the log category differs, "room" in the live process
        // and "hall" elsewhere.
        if (YKPocess.isLiveProcess()) {
            Arc.writeLogWithType(
                    "room",
                    2,
                    "SignalReceiverAction",
                    "dispatchSignalAction接收成功：" + jsonObject, "",
                    "",
                    ""
            );
        } else {
            Arc.writeLogWithType(
                    "hall",
                    2,
                    "SignalReceiverAction",
                    "dispatchSignalAction接收成功：" + jsonObject, "",
                    "",
                    ""
            );
        }
    }

    public static void traceWrongOrder(MediaMessage media, long sig_order) {
        try {
            if (isTrace()) {
                long mId = media.packageId;
                // For example, packageId 123 and sig_order 7 give "123_7". The duplicate key
                // ignores it, so wrong-order reports with the same trace id, signal number and
                // time are sent once.
                String event_key = mId + "_" + sig_order;
                String scenesTag = media.getExt("_l_NA_signalsScenesTag", "0").toString();
                // Reported as stage 100 with smt -1, using the media's own trace id and signal
                // number.
                record(media.sig_no,
                        media.time,
                        event_key,
                        SignalRO.Signal_order_error,
                        -1,
                        media.msg,
                        media.traceId,
                        0,
                        scenesTag, SignalUtil.getKeyLcsSdk(media), media.packageId);
            }
        } catch (Exception e) {
            RecoverLog.e(TAG, "traceWrongOrder:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 记录Cocos容器异常，信令无法被消费
     *
     * @param model
     */
    public static void trace2CocosContainerWrongForTmp(final LcsModel model) {
        try {
            if (model != null) {
                if (isTrace()) {
                    // Stage 98: the cocos container could not consume the signal.
                    record(model, SignalRO.Container_Cocos_Wrong);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 记录人工关闭状态下,未被容器消费的信令
     *
     * @param model
     */
    private static void traceInteractSignalNotConsumedWhenManualClosed(LcsModel model) {
        // No null check: a null model throws in record and is caught and logged here. Reached from
        // the interceptor once a manual close is detected.
        try {
            if (isTrace()) {
                record(model, SignalRO.Container_beClosed_byManual);
            }
        } catch (Exception e) {
            RecoverLog.e(TAG, "traceInteractSignalNotConsumedWhenManualClosed: " + Log.getStackTraceString(e));
        }
    }

    /**
     * 记录信令在某个链路节点的数据，99999号信令不记录，无traceId的信令不记录
     *
     * @param model
     * @param state
     */
    private static void record(LcsModel model, SignalRO state) {
        // Signal 99999 is never recorded.
        if (model.sigNo == 99999) {
            return;
        }

        // The reverted number is computed before the trace-id check, although it is used only when
        // a trace id exists.
        int sigNoRevert = SignalUtil.revertInsertPageSignalNo(model);

        // A null, empty or whitespace-only trace id means the signal is not traced at all.
        if (isContainsTraceId(model)) {
            sigNoRevert = fix36002xxx(model, sigNoRevert);
            long interactId = SignalUtil.getInteractId(model);
            // Container tag defaults to "0" when the extra is absent.
            String scenesTag = model.getExtra("_l_NA_signalsScenesTag", "0").toString();
            record(sigNoRevert, model.timeProduce, "", state, SignalUtil.transferSMT(model),
                    model.data, model.traceId, interactId, scenesTag, model.sdkVersion, model.sigId);
        }
    }

    /**
     * 修正36002xxx的情况
     *
     * @param model
     * @param sigNoRevert
     * @return
     */
    private static int fix36002xxx(LcsModel model, int sigNoRevert) {
        // Sub-consumer numbers fold back to 36002. For pid 15 the number is 360020015, so a model
        // with that sigNo is reported as 36002.
        if(model.sigNo == generateSubConsumerSignalNoBy(SignalUtil.parsePid(model))){
            return 36002;
        }
        return sigNoRevert;
    }


    private static void xiaoxinPostSignal(LcsModel model) {
        // With the full Rust service active, nothing is posted to XiaoxinManager.
        if(RustLcsStrategy.INSTANCE.isFullRustService()){
            RecoverLog.e(TAG, "xiaoxinPostSignal close when full rust service");
            return;
        }
        try {
            XiaoxinManager.INSTANCE.postSignal(
                    model.sigVersion, model.sigNo, model.lessonId, model.getExtras(), model.data
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点上报
     *
     * @param sig_no
     * @param time
     * @param event_key
     * @param state
     * @param smt
     * @param msg
     * @param interactId
     */
    private static void record(int sig_no, long time, String event_key, SignalRO
            state, int smt, String msg, String traceId, long interactId, String signalsContainerTag, int lcsSdkVersionNo, long sigId) {
        // For traceId "t1", signal 36002, stage 2 and time 1000, the key is "t1__36002__2__1000".
        String keyOfLog = traceId + "__" + sig_no + "__" + state.code + "__" + time;
        // Only keys not seen recently are logged and reported; a repeat of the same stage for the
        // same signal is dropped.
        if (!_tempLogConsumed.contains(keyOfLog)) {
            // 首次打印
            try {
                RecoverLog.e(TAG, "信令traceId监控入apm, sigNo= " + sig_no + " , ro= " + state.code
                        + " , traceId= " + traceId + " , smt= " + smt);
            } catch (Exception e) {
                e.printStackTrace();
            }

            synchronized (SignalTraceCollectorAssistant.class) {
                try {
                    // At 40 entries the list keeps only indices 0 to 19, the newest 20, so after
                    // the add below it holds 21.
                    if (_tempLogConsumed.size() >= 40) {
                        List<String> tempSplit = new ArrayList<>(_tempLogConsumed.subList(0, 20));
                        _tempLogConsumed.clear();
                        _tempLogConsumed.addAll(tempSplit);
                    }
                    // Inserting at index 0 keeps the newest keys at the front, so trimming always
                    // keeps the most recent ones.
                    _tempLogConsumed.add(0, keyOfLog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // fromAction false here, sent as "na"=1, marking a native-side record.
            reportSignalTrace(sig_no, state.code, traceId, smt, false, interactId, signalsContainerTag, lcsSdkVersionNo, sigId);
        }
    }

    /**
     * 数据上报
     *
     * @param sig_no
     * @param state
     * @param trd
     * @param smt
     */
    private static void reportSignalTrace(int sig_no, int state, String trd, int smt, boolean fromAction,
                                          long interactId, String signalsContainerTag, int lcsSdkVersionNo, long sigId) {
        try {
            // The array alternates key and value. "t" is the time of reporting, not the signal's
            // produce time.
            StatReporter.track(
                    StatKeys.SIGNAL_TRACE, new String[]{"mg", String.valueOf(sig_no),
                            "t", String.valueOf(System.currentTimeMillis()),
                            "sp", "Android",
                            "ro", String.valueOf(state),
                            "smt", String.valueOf(smt),
                            "trd", trd,
                            "na", fromAction ? "2" : "1",
                            "interactId", String.valueOf(interactId),
                            "sig_eb", signalsContainerTag,
                            "lcsSdkV", String.valueOf(lcsSdkVersionNo),
                            "sig_id", String.valueOf(sigId)
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isContainsTraceId(LcsModel model) {
        if (model == null) {
            return false;
        }
        // Null and blank trace ids are treated the same.
        String trId = model.traceId == null ? "" : model.traceId.trim();
        return !TextUtils.isEmpty(trId);
    }


    /**
     * Adds a "tracePoint" object (trace id, signal number, smt and any non-empty extras) to the
     * given object, creating one if null. A null model returns the object unchanged. On
     * JSONException the tracePoint is not attached.
     */
    public static JSONObject appendTraceDot(JSONObject jSONObject, LcsModel lcsModel) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }

        if (lcsModel != null) {
            JSONObject tracePoint = new JSONObject();
            try {
                tracePoint.put("traceId", lcsModel.traceId);
                tracePoint.put("sigNo", lcsModel.sigNo);
                tracePoint.put("smt", SignalUtil.transferSMT(lcsModel));
                Map<String, Object> mp = lcsModel.getExtras();
                if (mp != null && !mp.isEmpty()) {
                    tracePoint.put("extra", new JSONObject(mp));
                }
                jSONObject.put("tracePoint", tracePoint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONObject;
    }

    /**
     * Always true, so every trace guard in this class passes.
     */
    private static boolean isTrace() {
        return true;
    }

    public static int generateSubConsumerSignalNoBy(int pid) {
        // Sub-consumer signal number: pid 15 gives 360020015. fix36002xxx compares against it.
        return 360020000 + pid;
    }


    /**
     * Signal interceptor that always lets the signal through. It remembers the last non-zero
     * interaction id and last produce time, to tell when a new interaction starts and whether the
     * current one was closed by hand.
     */
    public static class SignalContainerBeClosedMonitor implements Interceptor {

        static final String TAG = "ContainerClose_M";

        /**
         * Weak, so the monitor does not keep the activity alive.
         */
        private WeakReference<FragmentActivity> activityRef;
        private long preSignalTime;
        private boolean isForcedFinishInteractByManual;
        private long currentInteractId;
        private Observer<Boolean> interactObserver;

        public SignalContainerBeClosedMonitor(FragmentActivity activity) {
            activityRef = new WeakReference<>(activity);
            // Registers an application-wide callback. It unregisters itself when this activity is
            // destroyed.
            LiveCommonHelper.getApplication().registerActivityLifecycleCallbacks(new M(activity, this));
        }

        /**
         * Lifecycle callback holding the activity and monitor weakly. Building it resets the
         * static latest interaction id.
         */
        public static class M extends Lock2 {
            private WeakReference<FragmentActivity> activityRef;
            private WeakReference<SignalContainerBeClosedMonitor> monitorRef;

            public M(FragmentActivity activity, SignalContainerBeClosedMonitor closedMonitor) {
                this.activityRef = new WeakReference<>(activity);
                this.monitorRef = new WeakReference<>(closedMonitor);
                interactIdOfLatestStartInteract = 0;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                // Reacts only to destruction of the activity it was created for.
                if (activityRef != null && activity == activityRef.get()) {
                    LiveCommonHelper.getApplication().unregisterActivityLifecycleCallbacks(this);
                    if (monitorRef != null && monitorRef.get() != null) {
                        monitorRef.get().preSignalTime = 0;
                        monitorRef.get().currentInteractId = 0;
                        monitorRef.get().isForcedFinishInteractByManual = false;
                        interactIdOfLatestStartInteract = 0;
                    }
                    // 清除log去重缓存隔断
                    try {
                        // Clearing the duplicate list lets the same keys be reported again in a
                        // later room.
                        _tempLogConsumed.clear();
                    } catch (Exception e) {
                        // ignore
                    }
                    Logger2.d(TAG, "退出 ");
                }
            }

            @Override
            public void release() {

            }
        }


        @Override
        public boolean intercept(LcsModel model) {
            // An interaction id of 0 is treated as "no interaction" throughout.
            long interactId = SignalUtil.getInteractId(model);

            boolean isChange = false;

            // A new interaction starts when a non-zero id differs from the current one, or when a
            // non-zero produce time goes back before the previous signal's.
            if ((0 != interactId
                    && interactId != currentInteractId)
                    || (0 != model.timeProduce && model.timeProduce < preSignalTime)
            ) {
                try {
                    if (activityRef != null && activityRef.get() != null) {
                        isChange = true;

                        MutableLiveData<Boolean> dataLiveData = LivingRoomViewModel.of(activityRef.get()).manualCloseInteract;

                        isForcedFinishInteractByManual = false;

                        // postValue is asynchronous, so the local flag is set directly rather than
                        // read back from the LiveData.
                        dataLiveData.postValue(isForcedFinishInteractByManual);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!isChange) {
                try {
                    if (activityRef != null && activityRef.get() != null) {
                        // getValue returns a Boolean; if it is null, unboxing throws, the catch
                        // logs it and the previous flag stays.
                        isForcedFinishInteractByManual =
                                LivingRoomViewModel.of(activityRef.get()).manualCloseInteract.getValue();
                    } else {
                        isForcedFinishInteractByManual = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Logger2.d(TAG, "interactId= " + currentInteractId + " , 是否手动关闭状态= " + isForcedFinishInteractByManual);

            // Records only signals that belong to the current, manually closed interaction.
            if (0 != interactId
                    && interactId == currentInteractId
                    && isForcedFinishInteractByManual) {
                Logger2.d(TAG, "互动题容器已经被手动关闭, interactId= " + interactId);

                traceInteractSignalNotConsumedWhenManualClosed(model);
            }

            // Signals with id 0 keep the current interaction, but they still update preSignalTime
            // below.
            if (0 != interactId) {
                currentInteractId = interactId;
            }
            preSignalTime = model.timeProduce;

            // Always false, so the signal is never stopped here.
            return false;
        }
    }

    // 关键节点
    public enum SignalRO {
        /**
         * Each code is sent as "ro" and forms part of the duplicate key. Codes do not follow path
         * order: for example, front-end consumed is 3 and front-end arrival is 4.
         */
        Signal_Arrive_Na(2, "消息触达端"),
        FeSignal_Consumed(3, "Fe容器执行消息成功"),
        Signal_Arrive_Fe(4, "消息到达Fe端容器"),
        RTC_2_NaLayer(5, "消息触达端-流媒体消息"),
        @Deprecated
        Signal_2_FeContainer(6, "消息准备由课件容器向fe|cocos容器透传"),
        Signal_2_FeContainer_V2(16, "消息扔到容器模块"),

        LCS_2_NaLayer(7, "消息触达端-长链接消息"),

        LocalFile_2_NaLayer(11, "消息触达端-本地信令文件消息"),
        LocalAIFile_2_NaLayer(12, "消息触达端-AI课本地信令文件消息"),

        NaSignal_2_NaContainer(8, "消息触达端业务容器，准备消费"),
        NaSignal_Consumed(9, "信息被端业务容器消费完毕"),
        FlipPage_2_NaContainer(10, "翻页信令触达na容器层"),
        Container_Cocos_Wrong(98, "Cocos容器异常，信令无法被消费"),
        Container_beClosed_byManual(99, "容器被人为关闭，信令无法被消费"),
        Signal_order_error(100, "信令号错乱");

        public int code;
        public String desc;

        SignalRO(int status, String desc) {
            this.code = status;
            this.desc = desc;
        }
    }
}
