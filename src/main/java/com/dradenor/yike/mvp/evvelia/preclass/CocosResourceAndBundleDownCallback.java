package com.dradenor.yike.mvp.evvelia.preclass;

/**
 * The result of downloading the pre-class Cocos resources and bundles.
 */
public interface CocosResourceAndBundleDownCallback {

    void downLoadSuccess(int code);

    void downLoadFail(int code);
}
