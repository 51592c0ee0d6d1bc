package com.dradenor.yike.mvp.evvelia.core.download.view;

// TODO-DR skeleton
public class DownStatus {

    public static class Status {
    }
}
