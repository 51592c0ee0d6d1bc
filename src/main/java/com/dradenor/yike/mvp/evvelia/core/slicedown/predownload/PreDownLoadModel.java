package com.dradenor.yike.mvp.evvelia.core.slicedown.predownload;

// TODO-DR skeleton
public class PreDownLoadModel {

    public static class DownLoad {
    }
}
