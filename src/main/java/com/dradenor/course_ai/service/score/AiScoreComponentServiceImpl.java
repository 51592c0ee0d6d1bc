package com.dradenor.course_ai.service.score;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.course_ai.service.interact.AICreditsAnimationComponentService;

import controller.ComponentProvider;

/**
 * AI 课本节课得到的学分：每次互动的得分累加，并播放得分动画。
 */
public class AiScoreComponentServiceImpl extends AbsComponentService {
    private final long courseId;
    private final long lessonId;
    private int totalScore;

    public AiScoreComponentServiceImpl(ComponentProvider provider, long courseId, long lessonId) {
        super(provider);
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public void addScore(int score) {
        if (score <= 0) {
            return;
        }
        totalScore += score;
        AICreditsAnimationComponentService animation = controllerProvider.getService(AICreditsAnimationComponentService.class);
        if (animation != null) {
            animation.play(score);
        }
    }

    public int getTotalScore() {
        return totalScore;
    }
}
