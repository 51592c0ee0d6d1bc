package com.dradenor.yike.mvp.video.model;

// TODO-DR skeleton
public class CourseData {
}
