package com.syronix.spi.service.imp;

import android.content.Context;

/**
 * Ad impressions around login: the ad pages shown after login, and the ad parameters of a link.
 */
public interface ImpService {
    void init(Context context);

    String addParam(String url);

    void requestCubeAd(Callback callback);

    void requestLoginAd(Callback callback);

    interface Callback {
        void open(String msg);

        void close(String msg);

        void onError(String msg);
    }
}
