package com.baidu.homework.activity.init;

/**
 * Delivers an InitFlow.Result together with a success flag.
 */
public interface ResultCallback {
    void onResult(InitFlow.Result result, boolean success);
}
