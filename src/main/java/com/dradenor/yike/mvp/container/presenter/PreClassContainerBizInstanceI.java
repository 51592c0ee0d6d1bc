package com.dradenor.yike.mvp.container.presenter;

import com.dradenor.yike.mvp.container.preappImpl.PreClassContainerManager;

public interface PreClassContainerBizInstanceI {
    IContainerPresenter initBizContainer(PreClassContainerManager containerManager, long courseId, long lessonId);
}
