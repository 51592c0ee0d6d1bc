package com.dradenor.yike.mvp.offline.util;

// TODO-DR skeleton
public class FormatFileSizeHelper {
}
