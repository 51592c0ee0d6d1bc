package com.dradenor.yike.mvp.container.appimpl;

import com.dradenor.yike.mvp.container.base.AbsAppContainer;

/**
 * 混合课堂的 cocos 课件容器。程序目录为下载解压后的容器包目录；前后台切换时暂停和恢复。
 */
public class CocosNaMixAppContainer extends AbsAppContainer {
    private boolean paused;

    public CocosNaMixAppContainer(String id, String programPath) {
        super(id, programPath);
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
    }
}
