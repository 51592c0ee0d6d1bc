package com.baidu.homework.activity.user.livecommon.imp;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

/** The app's open screens, oldest first. */
public interface IActivityLifecycleListener extends IProvider {
    List<Activity> getActivityList();
}
