package com.baidu.homework.router.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;

import io.flutter.embedding.engine.FlutterEngine;

/** The Flutter host: its engine and its pages. */
public interface IFlutterService extends IProvider {
    boolean isEngineCreated();

    /** The running engine, or null before init or after release. */
    FlutterEngine getFlutterEngine();

    void releaseFlutterEngine(Context context);

    void openFlutterPage(Activity activity, String url, HashMap<String, Object> params);
}
