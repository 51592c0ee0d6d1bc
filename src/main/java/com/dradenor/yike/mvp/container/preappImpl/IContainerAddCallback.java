package com.dradenor.yike.mvp.container.preappImpl;

import android.view.View;
import android.view.ViewGroup;

/**
 * 宿主页面负责把容器视图放进自己的布局。
 */
public interface IContainerAddCallback {
    void addContainerView(View view, ViewGroup.LayoutParams layoutParams);

    void removeContainerView(View view);
}
