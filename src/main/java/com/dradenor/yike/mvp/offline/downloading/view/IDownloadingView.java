package com.dradenor.yike.mvp.offline.downloading.view;

// TODO-DR skeleton
public class IDownloadingView {
}
