package com.dradenor.yike.mvp.container.presenter;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.CocosNaMixAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.util.ContainerOpeRunner;
import com.dradenor.yike.mvp.container.util.LectureInfoUtil;
import com.dradenor.yike.mvp.evvelia.core.download.DownPathConfig;

/**
 * 课堂内业务容器的创建：课件容器装载课堂容器包（按类型取解压路径）。
 */
public class ContainerPresenterFactory {
    public static final String LECTURE_CONTAINER_ID = "COCOS_LECTURE_ID_1";

    private ContainerPresenterFactory() {
    }

    public static IContainerPresenter getContainerPresenter(ContainerManager containerManager, int type, long courseId, long lessonId) {
        return new LectureContainerPresenter(containerManager, type);
    }

    /** Loads the lesson's courseware container from the package of the given type. */
    public static class LectureContainerPresenter implements IContainerPresenter {
        protected final ContainerManager containerManager;
        protected final int type;

        public LectureContainerPresenter(ContainerManager containerManager, int type) {
            this.containerManager = containerManager;
            this.type = type;
        }

        @Override
        public void loadAppContainer() {
            CocosNaMixAppContainer container = new CocosNaMixAppContainer(LECTURE_CONTAINER_ID,
                    DownPathConfig.getContainerResource(type));
            containerManager.addAppContainer(container, ContainerLevel.LECTURE);
            container.setShouldStatus(ContainerStatus.ACTIVE);
        }

        @Override
        public void loadAppConsumer() {
        }

        @Override
        public void adjustH5Page(String pageId, boolean isResumeStatus, LectureInfoUtil lectureInfoUtil, ContainerOpeRunner containerOpeRunner) {
            final CocosNaMixAppContainer container = (CocosNaMixAppContainer) containerManager.obtainAppContainer(LECTURE_CONTAINER_ID);
            if (container == null || pageId == null) {
                return;
            }
            container.pageId = pageId;
            Runnable turn = new Runnable() {
                @Override
                public void run() {
                    container.inject("page", "{\"pageId\":\"" + pageId + "\",\"resume\":" + isResumeStatus + "}");
                }
            };
            if (containerOpeRunner != null) {
                containerOpeRunner.run(turn);
            } else {
                turn.run();
            }
        }
    }
}
