package com.dradenor.yike.mvp.container.preappImpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.presenter.IContainerPresenter;
import com.dradenor.yike.mvp.container.presenter.PreClassContainerBizInstanceI;
import com.dradenor.yike.mvp.container.util.ContainerUtil;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 预习（课前）页面的容器管理：一个页面一组容器，视图交给宿主页面挂载。
 * 容器在超时时间内未就绪则回调超时。
 */
public class PreClassContainerManager implements AbsAppContainer.Owner {
    private static final String TAG = "PreClassContainer";
    public static final long READY_TIMEOUT_MS = 15000;

    private static PreClassContainerManager instance;

    private Activity activity;
    private IContainerAddCallback addCallback;
    private PreClassContainerBizInstanceI bizInstance;
    private IContainerPresenter presenter;
    private IContainerReadyCallback readyCallback;
    private final Map<String, AbsAppContainer> containerMap = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!ready && readyCallback != null) {
                ContainerUtil.L.e(TAG, "container ready timeout");
                readyCallback.onContainerTimeOut();
            }
        }
    };

    public static synchronized PreClassContainerManager getInstance() {
        if (instance == null) {
            instance = new PreClassContainerManager();
        }
        return instance;
    }

    public void init(Activity activity, IContainerAddCallback addCallback, PreClassContainerBizInstanceI bizInstance) {
        this.activity = activity;
        this.addCallback = addCallback;
        this.bizInstance = bizInstance;
        this.ready = false;
    }

    public void setContainerReadyCallback(IContainerReadyCallback callback) {
        this.readyCallback = callback;
    }

    /** Creates the business containers; ready or timeout is reported to the ready callback. */
    public void initCocosContainer() {
        if (bizInstance == null || activity == null) {
            ContainerUtil.L.e(TAG, "initCocosContainer before init");
            return;
        }
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, READY_TIMEOUT_MS);
        presenter = bizInstance.initBizContainer(this, 0, 0);
        if (presenter != null) {
            presenter.loadAppContainer();
            presenter.loadAppConsumer();
        }
        for (AbsAppContainer container : containerMap.values()) {
            container.load();
        }
    }

    /** Registers a container and hands its view to the host page. */
    public void addAppContainer(AbsAppContainer container) {
        AbsAppContainer old = containerMap.put(container.id, container);
        if (old != null && old != container) {
            removeView(old);
            old.release();
        }
        container.setOwner(this);
        if (activity != null && addCallback != null) {
            addCallback.addContainerView(container.getContentView(activity), null);
        }
    }

    public AbsAppContainer obtainAppContainer(String id) {
        return containerMap.get(id);
    }

    /** Sends an update to every ready container; fails when none took it. */
    public void injectUpdate(JSONObject payload, IContainerUpdateCallback callback) {
        boolean delivered = false;
        String data = payload == null ? "{}" : payload.toString();
        for (AbsAppContainer container : containerMap.values()) {
            if (container.isSelfReady && container.inject("update", data)) {
                delivered = true;
            }
        }
        if (callback != null) {
            if (delivered) {
                callback.onUpdateSuccess();
            } else {
                callback.onUpdateFail();
            }
        }
    }

    @Override
    public void onContainerReady(AbsAppContainer container) {
        if (ready) {
            return;
        }
        ready = true;
        handler.removeCallbacks(timeoutRunnable);
        if (readyCallback != null) {
            readyCallback.onContainerReady();
        }
    }

    @Override
    public void onContainerStatusChanged(AbsAppContainer container, ContainerStatus status) {
    }

    public void onResumeFromActivity() {
        for (AbsAppContainer container : containerMap.values()) {
            container.onResume();
        }
    }

    public void onPauseFromActivity() {
        for (AbsAppContainer container : containerMap.values()) {
            container.onPause();
        }
    }

    public void onGetActivityResult(int requestCode, int resultCode, Intent data) {
        for (AbsAppContainer container : containerMap.values()) {
            container.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void removeView(AbsAppContainer container) {
        View view = container.contentViewOrNull();
        if (view != null && addCallback != null) {
            addCallback.removeContainerView(view);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        for (AbsAppContainer container : containerMap.values()) {
            removeView(container);
            container.release();
        }
        containerMap.clear();
        presenter = null;
        bizInstance = null;
        addCallback = null;
        readyCallback = null;
        activity = null;
        ready = false;
    }
}
