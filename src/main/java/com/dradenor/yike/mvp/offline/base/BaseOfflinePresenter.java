package com.dradenor.yike.mvp.offline.base;

import androidx.fragment.app.FragmentActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * 离线缓存各页的共同部分：页面、协程作用域（主线程），以及缓存任务的各个事件（默认不处理）。
 */
public abstract class BaseOfflinePresenter {
    protected final FragmentActivity act;
    protected final CoroutineScope coroutineScope = CoroutineScopeKt.MainScope();

    public BaseOfflinePresenter(FragmentActivity act) {
        this.act = act;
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

    public void onError(String lessonId) {
    }

    /** Download speed, bytes per second. */
    public void onSpeed(long speed) {
    }

    /** Stops the page's coroutines. */
    public void release() {
        CoroutineScopeKt.cancel(coroutineScope, null);
    }
}
