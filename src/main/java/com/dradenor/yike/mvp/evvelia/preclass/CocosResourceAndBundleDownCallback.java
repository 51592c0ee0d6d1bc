package com.dradenor.yike.mvp.evvelia.preclass;

// TODO-DR skeleton
public class CocosResourceAndBundleDownCallback {
}
