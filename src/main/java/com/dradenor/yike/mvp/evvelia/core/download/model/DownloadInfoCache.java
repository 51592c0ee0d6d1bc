package com.dradenor.yike.mvp.evvelia.core.download.model;

// TODO-DR skeleton
public class DownloadInfoCache {
}
