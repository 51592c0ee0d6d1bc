package com.baidu.homework.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Sets an uploaded picture, by the id the upload gave (path), as the user's avatar, reporting the outcome. */
public interface PhotoCameraService extends IProvider {

    void modifyAvatar(Activity activity, String path, ModifyAvatarCallback callback);

    interface ModifyAvatarCallback {
        void success();

        void error(String errorInfo);
    }
}
