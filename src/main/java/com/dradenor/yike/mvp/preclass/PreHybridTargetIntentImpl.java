package com.dradenor.yike.mvp.preclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.routernative.ITargetIntent;

/**
 * The pre-class hybrid screen as the target of web pages: a page opens in PreLiveCacheHybridActivity,
 * and that class's name is what a finish broadcast for the screen carries.
 */
@Route(path = "/app/com/dradenor/yike/mvp/preclass/prehybridtargetintentimpl")
public class PreHybridTargetIntentImpl implements ITargetIntent {

    @Override
    public void init(Context context) {
    }

    @Override
    public Intent getTargetIntent(Activity activity, String url) {
        return new PreLiveCacheHybridActivity.PreLiveCacheHybridBuilder(activity).setUrl(url).build();
    }

    @Override
    public String getPreHybridActivityClassName() {
        return PreLiveCacheHybridActivity.class.getName();
    }
}
