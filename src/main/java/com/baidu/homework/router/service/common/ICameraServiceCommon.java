package com.baidu.homework.router.service.common;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;

/** Picks a picture for the user's avatar and hands it back as a file. */
public interface ICameraServiceCommon extends IProvider {
    interface Callback<T> {
        void callback(T result);
    }

    /** A picture callback of the camera launchers. */
    interface ReturnCallback extends Callback<File> {
    }

    /** Opens the gallery to choose an avatar; the result comes to onActivityResult. */
    void choosePortrait(Activity activity);

    /** The chosen picture as a file, or null when the result is no picture of this service. */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, Callback<File> callback);
}
