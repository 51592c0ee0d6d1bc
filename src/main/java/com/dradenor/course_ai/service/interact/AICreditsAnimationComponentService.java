package com.dradenor.course_ai.service.interact;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;

import controller.ComponentProvider;

/**
 * 得分动画的组件服务。
 */
public class AICreditsAnimationComponentService extends AbsComponentService {
    public AICreditsAnimationComponentService(ComponentProvider provider) {
        super(provider);
    }
}
