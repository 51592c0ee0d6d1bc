package com.dradenor.yike.mvp.container.layout;

import android.view.View;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.container.base.ContainerLevel;

import java.util.ArrayList;

/**
 * 多容器视图的布局：层级、添加与移除、显隐。
 */
public interface IContainerLayoutManager {
    void addContentView(View view, ContainerLevel level, String id, ViewGroup.LayoutParams layoutParams);

    void flatView();

    ArrayList<ContainerContent> getContentList();

    void log();

    void release();

    void removeContentViewById(String id);

    void restoreView();

    void setContentLevelById(String id, ContainerLevel level);

    void setVisibleById(String id, boolean isVisible);
}
