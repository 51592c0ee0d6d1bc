package com.baidu.homework.routernative;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Picks the native screen that opens a web url, when the new hybrid screens are on. */
public interface ITargetIntent extends IProvider {
    Intent getTargetIntent(Activity activity, String url);

    /** The class name of the screen that pre-renders hybrid pages. */
    String getPreHybridActivityClassName();
}
