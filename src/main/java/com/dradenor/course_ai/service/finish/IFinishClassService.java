package com.dradenor.course_ai.service.finish;

// TODO-DR skeleton
public class IFinishClassService {

    public static class OnFinishListener {
    }
}
