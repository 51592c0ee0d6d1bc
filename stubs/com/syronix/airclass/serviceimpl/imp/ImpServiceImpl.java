package com.syronix.airclass.serviceimpl.imp;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.spi.service.imp.ImpService;

/**
 * Stand-in for the ad-impression service: no ad server is reachable, so no ad page ever opens. Each
 * request answers onError with an empty message, and links keep no ad parameters.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/imp/impserviceimpl")
public class ImpServiceImpl implements ImpService {
    @Override
    public void init(Context context) {
    }

    @Override
    public String addParam(String url) {
        return url;
    }

    @Override
    public void requestCubeAd(Callback callback) {
        if (callback != null) {
            callback.onError("");
        }
    }

    @Override
    public void requestLoginAd(Callback callback) {
        if (callback != null) {
            callback.onError("");
        }
    }
}
