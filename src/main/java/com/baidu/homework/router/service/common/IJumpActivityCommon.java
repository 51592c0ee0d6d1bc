package com.baidu.homework.router.service.common;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Turns the app's urls into the intents of the screens that show them. */
public interface IJumpActivityCommon extends IProvider {
    Intent getZybIntent(Activity activity, String url);
}
