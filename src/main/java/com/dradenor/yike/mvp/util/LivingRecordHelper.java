package com.dradenor.yike.mvp.util;

// TODO-DR skeleton
public class LivingRecordHelper {
}
