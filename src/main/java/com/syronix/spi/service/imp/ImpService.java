package com.syronix.spi.service.imp;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Ad impressions around login: the ad pages shown after login, and the ad parameters of a link.
 */
public interface ImpService extends IProvider {
    String addParam(String url);

    void requestCubeAd(Callback callback);

    void requestLoginAd(Callback callback);

    interface Callback {
        void open(String msg);

        void close(String msg);

        void onError(String msg);
    }
}
