package com.dradenor.course_ai.container;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.presenter.ContainerPresenterFactory;
import com.dradenor.yike.mvp.evvelia.core.download.ResourcesType;

/**
 * AI 课的课件容器：与课堂相同，课件装在 COCOS_LECTURE_ID_1 下；课堂没有容器包时用原生容器包。
 */
public class AiContainerPresenter extends ContainerPresenterFactory.LectureContainerPresenter {
    public final long courseId;
    public final long lessonId;

    public AiContainerPresenter(ContainerManager containerManager, int type, long courseId, long lessonId) {
        super(containerManager, type != 0 ? type : ResourcesType.CONTAINER_NATIVE);
        this.courseId = courseId;
        this.lessonId = lessonId;
    }
}
