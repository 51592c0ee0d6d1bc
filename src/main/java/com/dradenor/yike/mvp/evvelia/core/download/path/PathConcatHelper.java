package com.dradenor.yike.mvp.evvelia.core.download.path;

// TODO-DR skeleton
public class PathConcatHelper {
}
