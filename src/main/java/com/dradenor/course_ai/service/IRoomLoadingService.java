package com.dradenor.course_ai.service;

// TODO-DR skeleton
public class IRoomLoadingService {

    public static class OnViewClickListener {
    }
}
