package com.dradenor.yike.mvp.preclass;

import com.dradenor.yike.mvp.container.appimpl.CocosNaMixAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.preappImpl.PreClassContainerManager;
import com.dradenor.yike.mvp.container.presenter.IContainerPresenter;
import com.dradenor.yike.mvp.container.util.ContainerOpeRunner;
import com.dradenor.yike.mvp.container.util.LectureInfoUtil;
import com.dradenor.yike.mvp.evvelia.core.download.DownPathConfig;
import com.dradenor.yike.mvp.evvelia.core.download.ResourcesType;

/**
 * 预习页的 cocos 容器：装载原生容器包。
 */
public class PreClassContainerPresenter implements IContainerPresenter {
    public static final String CONTAINER_ID = "PRE_CLASS_COCOS_CONTAINER_ID";

    @Override
    public void loadAppContainer() {
        CocosNaMixAppContainer container = new CocosNaMixAppContainer(CONTAINER_ID,
                DownPathConfig.getContainerResource(ResourcesType.CONTAINER_NATIVE));
        PreClassContainerManager.getInstance().addAppContainer(container);
        container.setShouldStatus(ContainerStatus.ACTIVE);
    }

    @Override
    public void loadAppConsumer() {
    }

    @Override
    public void adjustH5Page(String pageId, boolean isResumeStatus, LectureInfoUtil lectureInfoUtil, ContainerOpeRunner containerOpeRunner) {
    }
}
