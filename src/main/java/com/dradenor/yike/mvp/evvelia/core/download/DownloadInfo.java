package com.dradenor.yike.mvp.evvelia.core.download;

// TODO-DR skeleton
public class DownloadInfo {
}
