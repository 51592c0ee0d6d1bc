package com.dradenor.yike.mvp.evvelia.util;

// TODO-DR skeleton
public class CacheScreenSizePreference {
}
