package com.dradenor.yike.mvp.container;

import android.content.Intent;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.base.Callback;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.layout.ContainerLayoutManager;
import com.dradenor.yike.mvp.container.presenter.ContainerBizInstanceI;
import com.dradenor.yike.mvp.container.presenter.IContainerPresenter;
import com.dradenor.yike.mvp.container.util.ContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 课堂内容器管理：一节课一组容器（课件、互动题），按层级叠放在同一个内容视图里。
 * 业务容器由 init 时交入的 ContainerBizInstanceI 创建。
 */
public class ContainerManager implements AbsAppContainer.Owner {
    private static final String TAG = "ContainerManager";

    private static ContainerManager instance;

    /** Every container of the lesson under its id. */
    public final Map<String, AbsAppContainer> containerMap = new LinkedHashMap<>();
    private final Map<String, ContainerLevel> levelMap = new HashMap<>();
    private LiveBaseActivity activity;
    private FrameLayout content;
    private ContainerLayoutManager layoutManager;
    private IContainerPresenter bizPresenter;
    private Callback<Boolean> readyCall;
    private Boolean readyResult;
    private long courseId;
    private long lessonId;
    private final AppContainerPresenter appContainerPresenter = new AppContainerPresenter();

    /** Hands data to the lesson's containers. */
    public class AppContainerPresenter {
        public boolean injectDataToContainer(String key, String data) {
            boolean delivered = false;
            for (AbsAppContainer container : new ArrayList<>(containerMap.values())) {
                if (container.inject(key, data)) {
                    delivered = true;
                }
            }
            return delivered;
        }
    }

    public static synchronized ContainerManager getInstance() {
        if (instance == null) {
            instance = new ContainerManager();
        }
        return instance;
    }

    public ContainerManager init(LiveBaseActivity activity, long courseId, long lessonId, ContainerBizInstanceI bizInstance) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        if (content == null) {
            content = new FrameLayout(activity);
            layoutManager = new ContainerLayoutManager(content);
        }
        int type = ContainerUtil.getContainerType(courseId, lessonId);
        ContainerUtil.L.e(TAG, "init courseId=" + courseId + " lessonId=" + lessonId + " type=" + type);
        if (bizInstance != null) {
            bizPresenter = bizInstance.initBizContainer(this, type, courseId, lessonId);
        }
        if (bizPresenter != null) {
            bizPresenter.loadAppContainer();
            bizPresenter.loadAppConsumer();
        }
        for (AbsAppContainer container : new ArrayList<>(containerMap.values())) {
            container.load();
            if (!container.isSelfReady && container.isProgramMissing()) {
                notifyReady(false);
            }
        }
        return this;
    }

    /** Adds a container and its view at the given level; a container under the same id is replaced. */
    public void addAppContainer(AbsAppContainer container, ContainerLevel level) {
        AbsAppContainer old = containerMap.put(container.id, container);
        if (old != null && old != container) {
            layoutManager.removeContentViewById(old.id);
            old.release();
        }
        levelMap.put(container.id, level);
        container.setOwner(this);
        if (content == null && activity != null) {
            content = new FrameLayout(activity);
            layoutManager = new ContainerLayoutManager(content);
        }
        if (layoutManager != null && activity != null) {
            layoutManager.addContentView(container.getContentView(activity), level, container.id, null);
        }
    }

    public AbsAppContainer obtainAppContainer(String id) {
        return containerMap.get(id);
    }

    public FrameLayout getContent() {
        return content;
    }

    public AppContainerPresenter getAppContainerPresenter() {
        return appContainerPresenter;
    }

    /** The ready result is kept, so a callback set after the courseware got ready still hears it. */
    public void setReadyCall(Callback<Boolean> readyCall) {
        this.readyCall = readyCall;
        if (readyCall != null && readyResult != null) {
            readyCall.onResult(readyResult);
        }
    }

    private void notifyReady(boolean ready) {
        readyResult = ready;
        if (readyCall != null) {
            readyCall.onResult(ready);
        }
    }

    /** An interaction container is showing over the courseware. */
    public boolean isContainerInBlock() {
        for (Map.Entry<String, AbsAppContainer> entry : containerMap.entrySet()) {
            ContainerLevel level = levelMap.get(entry.getKey());
            if (level != null && level.getLevel() > ContainerLevel.LECTURE.getLevel()
                    && entry.getValue().currentStatus == ContainerStatus.ACTIVE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onContainerReady(AbsAppContainer container) {
        ContainerLevel level = levelMap.get(container.id);
        if (level == null || level == ContainerLevel.LECTURE) {
            notifyReady(true);
        }
    }

    @Override
    public void onContainerStatusChanged(AbsAppContainer container, ContainerStatus status) {
        if (layoutManager != null) {
            layoutManager.setVisibleById(container.id, status == ContainerStatus.ACTIVE);
        }
    }

    /** Closes every interaction the containers are showing. */
    public void injectReset(String data) {
        appContainerPresenter.injectDataToContainer("reset", data == null ? "{}" : data);
    }

    public void lessonFinish() {
        appContainerPresenter.injectDataToContainer("lessonFinish", "{}");
    }

    public void onGetActivityResult(int requestCode, int resultCode, Intent data) {
        for (AbsAppContainer container : new ArrayList<>(containerMap.values())) {
            container.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        for (AbsAppContainer container : new ArrayList<>(containerMap.values())) {
            container.release();
        }
        containerMap.clear();
        levelMap.clear();
        if (layoutManager != null) {
            layoutManager.release();
            layoutManager = null;
        }
        content = null;
        bizPresenter = null;
        readyCall = null;
        readyResult = null;
        activity = null;
    }
}
