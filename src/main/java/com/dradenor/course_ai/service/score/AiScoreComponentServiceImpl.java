package com.dradenor.course_ai.service.score;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;

import controller.ComponentProvider;

/**
 * AI 课本节课得到的学分的组件服务。
 */
public class AiScoreComponentServiceImpl extends AbsComponentService {
    public AiScoreComponentServiceImpl(ComponentProvider provider, long courseId, long lessonId) {
        super(provider);
    }
}
