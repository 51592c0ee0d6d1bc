/*
 * Callback pair that AppInitializer's notifyActivityInputStart and notifyActivityInputEnd forward
 * an activity and its InputBase to.
 */
package com.baidu.homework.base;

import android.app.Activity;

import com.baidu.homework.common.net.model.v1.common.InputBase;

public interface ActivityInputListener {
    void onActivityInputStart(Activity activity, InputBase input);

    void onActivityInputEnd(Activity activity, InputBase input);
}
