/*
 * Declares photo capture. takePhoto starts it with JSON options, the host activity forwards its
 * onActivityResult here, and the result then reaches the given PhotoCallback.
 */
package com.syronix.airclass.services.in.mvp;

import android.app.Activity;
import android.content.Intent;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import org.json.JSONObject;

/**
 * 拍照相关功能接口
 */
public interface ITakePhoto extends AbsServiceProvider {

    /**
     * 拍照，结果通过回调返回
     */
    void takePhoto(Activity activity, JSONObject options, PhotoCallback callback);

    /**
     * 拍照结果回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public static interface PhotoCallback
    {
        /**
         * Receives the photo result as a JSON object.
         */
        void call(JSONObject dataJo);
    }
}
