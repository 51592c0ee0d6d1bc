package com.dradenor.yike.mvp.hx.studentsonstage;

// TODO-DR skeleton
public class VideoStuStageInputer {
}
