package com.dradenor.yike.mvp.mix.evaluate;

// TODO-DR skeleton
public class CourseEvaluateJudge {

    public static class Input {
    }
}
