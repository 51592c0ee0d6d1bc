package com.dradenor.yike.mvp.container.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单个应用容器（课件、互动题）。容器在自身就绪（isSelfReady）后才执行外部要求的状态（shouldStatus）；
 * 就绪前注入的数据先排队，就绪时按顺序送出。
 */
public abstract class AbsAppContainer {

    /** Told when the container becomes ready or its view must be shown or hidden. */
    public interface Owner {
        void onContainerReady(AbsAppContainer container);

        void onContainerStatusChanged(AbsAppContainer container, ContainerStatus status);
    }

    public final String id;
    public boolean isSelfReady;
    public ContainerStatus shouldStatus = ContainerStatus.INIT;
    public ContainerStatus currentStatus = ContainerStatus.INIT;
    public String pageId = "";
    protected final String programPath;
    protected Owner owner;
    protected View contentView;
    private final long createdTime = System.currentTimeMillis();
    private final List<String[]> pendingData = new ArrayList<>();
    private final List<String[]> deliveredData = new ArrayList<>();

    protected AbsAppContainer(String id, String programPath) {
        this.id = id;
        this.programPath = programPath;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    /** The id plus the creation time, so two containers under one id can be told apart. */
    public String containerCreatedId() {
        return id + "_" + createdTime;
    }

    public View getContentView(Context context) {
        if (contentView == null) {
            FrameLayout layout = new FrameLayout(context);
            layout.setTag(id);
            contentView = layout;
        }
        return contentView;
    }

    public View contentViewOrNull() {
        return contentView;
    }

    /**
     * Loads the program: the container is ready when its program folder exists and holds files.
     */
    public void load() {
        File dir = programPath == null ? null : new File(programPath);
        String[] files = dir != null && dir.isDirectory() ? dir.list() : null;
        if (files != null && files.length > 0) {
            markReady();
        }
    }

    public boolean isProgramMissing() {
        File dir = programPath == null ? null : new File(programPath);
        return dir == null || !dir.isDirectory();
    }

    public void markReady() {
        if (isSelfReady) {
            return;
        }
        isSelfReady = true;
        List<String[]> queued = new ArrayList<>(pendingData);
        pendingData.clear();
        for (String[] item : queued) {
            deliver(item[0], item[1]);
        }
        applyStatus();
        if (owner != null) {
            owner.onContainerReady(this);
        }
    }

    public void setShouldStatus(ContainerStatus status) {
        this.shouldStatus = status;
        applyStatus();
    }

    private void applyStatus() {
        if (!isSelfReady || shouldStatus == currentStatus) {
            return;
        }
        currentStatus = shouldStatus;
        if (contentView != null) {
            contentView.setVisibility(currentStatus == ContainerStatus.ACTIVE ? View.VISIBLE : View.INVISIBLE);
        }
        if (owner != null) {
            owner.onContainerStatusChanged(this, currentStatus);
        }
    }

    /** Sends data to the program, or queues it until the container is ready. */
    public boolean inject(String key, String data) {
        if (currentStatus == ContainerStatus.DESTROY) {
            return false;
        }
        if (!isSelfReady) {
            pendingData.add(new String[]{key, data});
            return false;
        }
        deliver(key, data);
        return true;
    }

    protected void deliver(String key, String data) {
        deliveredData.add(new String[]{key, data});
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        currentStatus = ContainerStatus.DESTROY;
        pendingData.clear();
        owner = null;
        contentView = null;
    }
}
