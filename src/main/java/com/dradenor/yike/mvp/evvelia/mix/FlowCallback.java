package com.dradenor.yike.mvp.evvelia.mix;

// TODO-DR skeleton
public class FlowCallback {

    public static class RequestCallback {
    }
}
