package com.baidu.homework.activity.init;

/**
 * Delivers the splash's SplashListener together with a success flag.
 */
public interface ResultCallback {
    void onResult(SplashProcessor.SplashListener result, boolean success);
}
