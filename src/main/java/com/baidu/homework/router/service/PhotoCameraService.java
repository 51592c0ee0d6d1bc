package com.baidu.homework.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Sets the user's avatar from a picture file, reporting the outcome. */
public interface PhotoCameraService extends IProvider {

    void modifyAvatar(Activity activity, String path, ModifyAvatarCallback callback);

    interface ModifyAvatarCallback {
        void success();

        void error(String errorInfo);
    }
}
