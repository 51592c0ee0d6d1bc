package com.dradenor.course_ai.download;

// TODO-DR skeleton
public class IMvpLiveProcess {
}
