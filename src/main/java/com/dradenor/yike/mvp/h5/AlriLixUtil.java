package com.dradenor.yike.mvp.h5;

// TODO-DR skeleton
public class AlriLixUtil {

    public static class IOnListenPluginListener {
    }
}
