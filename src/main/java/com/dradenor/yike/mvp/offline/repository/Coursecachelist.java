package com.dradenor.yike.mvp.offline.repository;

// TODO-DR skeleton
public class Coursecachelist {

    public static class Input {
    }
}
