package com.dradenor.yike.mvp.mix.evaluate;

// TODO-DR skeleton
public class CourseEvaluateCallback {
}
