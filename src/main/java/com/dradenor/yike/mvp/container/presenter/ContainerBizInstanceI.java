package com.dradenor.yike.mvp.container.presenter;

import com.dradenor.yike.mvp.container.ContainerManager;

public interface ContainerBizInstanceI {
    IContainerPresenter initBizContainer(ContainerManager containerManager, int type, long courseId, long lessonId);
}
