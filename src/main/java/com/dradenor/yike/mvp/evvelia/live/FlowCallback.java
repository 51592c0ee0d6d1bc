package com.dradenor.yike.mvp.evvelia.live;

// TODO-DR skeleton
public class FlowCallback {

    public static class ResultCallback {
    }
}
