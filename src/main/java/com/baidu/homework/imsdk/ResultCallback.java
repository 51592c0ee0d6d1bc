/*
 * Single-method callback that receives a result value of the declared type.
 */
package com.baidu.homework.imsdk;

/**
 * 结果响应回调
 */
public interface ResultCallback<ResultType> {
    public void callback(ResultType object);
}
