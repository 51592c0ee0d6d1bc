package com.dradenor.yike.mvp.kmp.present;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.dradenor.yike.mvp.kmp.util.KmpUtil;
import com.dradenor.yike.mvp.offline.util.FormatFileSizeHelper;
import com.syronix.zbkkmp.KmpPages;
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator;
import com.tencent.kuikly.core.render.android.expand.module.KRNotifyModuleKt;

import org.json.JSONException;
import org.json.JSONObject;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import logging.Logger2;

/**
 * Kuikly 页面的宿主逻辑：页面名、所在页面与容器、页面的生命周期与事件，以及缓存任务的各个事件（默认不处理）。
 * From its creation to its destruction it hears the Kuikly events, those its page posts among them,
 * in dealBaseEvent, and the downloads' changes that GuardVideoInfoDispatcher tells.
 */
public abstract class BaseKmpPresent implements GuardVideoInfoDispatcher.TaskListener {
    protected final String mPageName;
    protected final Activity mContext;
    protected final KuiklyRenderViewBaseDelegator mKuiklyRenderViewDelegator;
    protected final ViewGroup hrContainerView;
    protected final Logger2 log;
    protected final CoroutineScope coroutineScope = CoroutineScopeKt.MainScope();
    private final BroadcastReceiver pageEvents = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dealBaseEvent(KRNotifyModuleKt.getKuiklyEventName(intent), KRNotifyModuleKt.getKuiklyEventParams(intent));
        }
    };

    public BaseKmpPresent(String pageName, Activity context, KuiklyRenderViewBaseDelegator kuiklyRenderViewDelegator, ViewGroup container) {
        this.mPageName = pageName;
        this.mContext = context;
        this.mKuiklyRenderViewDelegator = kuiklyRenderViewDelegator;
        this.hrContainerView = container;
        this.log = new Logger2("Kmp_" + pageName, true);
        KmpPages.register();
    }

    /** An event the page sent, by name. */
    public void dealBaseEvent(String eventName, JSONObject data) {
        log.d("dealBaseEvent", eventName);
    }

    public void onLifeCreate() {
        KRNotifyModuleKt.registerKuiklyBroadcastReceiver(mContext, pageEvents);
        GuardVideoInfoDispatcher.getInstance().addListener(this);
    }

    public void onLifeResume() {
    }

    public void onLifePause() {
    }

    /** Stops hearing the events and stops the page's coroutines. */
    public void onLifeDestroy() {
        KRNotifyModuleKt.unregisterKuiklyBroadcastReceiver(mContext, pageEvents);
        GuardVideoInfoDispatcher.getInstance().removeListener(this);
        CoroutineScopeKt.cancel(coroutineScope, null);
    }

    public void onPrepare(String taskId) {
    }

    public void onStart(String taskId) {
    }

    public void onProgress(String taskId) {
    }

    public void onStop(String taskId) {
    }

    public void onFinish(String taskId) {
    }

    public void onDelete(String taskId) {
    }

    /** The bytes the finished cached videos take now. */
    public Long getCurrentSpace() {
        long total = 0;
        for (VideoInfo info : GuardVideoInfoDispatcher.getInstance().getVideoInfoList()) {
            if (info != null && info.state == 4) {
                total += info.downloadSize;
            }
        }
        return total;
    }

    /** Tells the page the used and the free space ("offlineUpdateSpace"). */
    public void dealCheckSpace() {
        try {
            JSONObject data = new JSONObject();
            data.put("alreadyUseSpace", FormatFileSizeHelper.format(getCurrentSpace()));
            data.put("availableSpace", KmpUtil.INSTANCE.getAvailableSpace());
            KRNotifyModuleKt.sendKuiklyEvent(mContext, "offlineUpdateSpace", data);
        } catch (JSONException e) {
            log.e("dealCheckSpace", e.toString());
        }
    }
}
