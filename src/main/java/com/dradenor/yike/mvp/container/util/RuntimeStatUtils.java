package com.dradenor.yike.mvp.container.util;

// TODO-DR skeleton
public class RuntimeStatUtils {
}
