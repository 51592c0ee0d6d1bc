package com.dradenor.course_ai.status;

// TODO-DR skeleton
public class OnlineStatusReporter {
}
