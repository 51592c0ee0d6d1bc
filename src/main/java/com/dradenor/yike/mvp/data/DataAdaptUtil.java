package com.dradenor.yike.mvp.data;

// TODO-DR skeleton
public class DataAdaptUtil {
}
