package com.dradenor.yike.mvp.evvelia.core.download.offlinepath;

// TODO-DR skeleton
public class OfflinePathConcatHelper {
}
