package com.dradenor.course_ai.download.task;

// TODO-DR skeleton
public interface TaskManagerCallback {
}
