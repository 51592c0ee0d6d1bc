package com.dradenor.yike.mvp.view;

/**
 * 学生头像上的互动结果动画：已完成、未完成、退场动画、复位。
 */
public enum LottieAnimationType {
    RESULT_FINISH_VIEW,
    RESULT_NO_FINISH_VIEW,
    RESULT_EXIT_ANIMATOR,
    RESULT_RESET_VIEW
}
