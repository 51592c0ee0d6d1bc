package com.dradenor.course_ai.container;

// TODO-DR skeleton
public class LiveTrace {

    public static class LiveLog {
    }
}
