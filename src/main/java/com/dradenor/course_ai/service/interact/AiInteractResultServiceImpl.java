package com.dradenor.course_ai.service.interact;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;

import controller.ComponentProvider;

/**
 * AI 课互动结果：一道互动作答完，记下得分，关闭这道互动并开下一道。
 */
public class AiInteractResultServiceImpl extends AbsComponentService {
    private final long courseId;
    private final long lessonId;

    public AiInteractResultServiceImpl(ComponentProvider provider, long courseId, long lessonId) {
        super(provider);
        this.courseId = courseId;
        this.lessonId = lessonId;
    }
}
