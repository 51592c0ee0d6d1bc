/*
 * Generic one-method callback that receives a result of type ResultType.
 */
package com.baidu.homework.base;

/**
 * 结果回调
 */

public interface ResultCallback<ResultType> {
    void callback(ResultType result);
}
