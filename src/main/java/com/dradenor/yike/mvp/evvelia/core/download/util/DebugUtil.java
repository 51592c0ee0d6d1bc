package com.dradenor.yike.mvp.evvelia.core.download.util;

// TODO-DR skeleton
public class DebugUtil {
}
