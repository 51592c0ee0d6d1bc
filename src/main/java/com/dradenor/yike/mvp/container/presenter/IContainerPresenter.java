package com.dradenor.yike.mvp.container.presenter;

import com.dradenor.yike.mvp.container.util.ContainerOpeRunner;
import com.dradenor.yike.mvp.container.util.LectureInfoUtil;

/**
 * 业务容器的装载者：创建容器、创建消费者、按页面调整 H5 内容。
 */
public interface IContainerPresenter {
    void loadAppContainer();

    void loadAppConsumer();

    void adjustH5Page(String pageId, boolean isResumeStatus, LectureInfoUtil lectureInfoUtil, ContainerOpeRunner containerOpeRunner);
}
