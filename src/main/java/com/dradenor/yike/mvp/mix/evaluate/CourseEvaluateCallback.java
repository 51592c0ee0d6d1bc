package com.dradenor.yike.mvp.mix.evaluate;

/**
 * 课堂评价检查的结果：不展示评价页时回调（展示时不回调）。
 */
public interface CourseEvaluateCallback {
    void noEvaluate();
}
