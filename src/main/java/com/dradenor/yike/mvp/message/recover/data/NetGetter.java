package com.dradenor.yike.mvp.message.recover.data;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * 一次网络读取：get() 发出请求，结果或错误交给 GetResult；cancel() 后结果不再送达。
 */
public class NetGetter<T> {

    public interface GetResult<T> {
        void onResult(T result);

        void onError(NetError error);
    }

    private final LiveBaseActivity activity;
    private final InputBase input;
    private GetResult<T> getResult;

    public NetGetter(LiveBaseActivity activity, InputBase input, GetResult<T> getResult) {
        this.activity = activity;
        this.input = input;
        this.getResult = getResult;
    }

    public void get() {
        Net.post(activity, input, new Net.SuccessListener<T>() {
            @Override
            public void onResponse(T response) {
                if (getResult != null) {
                    getResult.onResult(response);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (getResult != null) {
                    getResult.onError(error);
                }
            }
        });
    }

    public void cancel() {
        getResult = null;
    }
}
