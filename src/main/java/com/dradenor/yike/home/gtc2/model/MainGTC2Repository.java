package com.dradenor.yike.home.gtc2.model;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.GTC2Outline;

/**
 * Requests of the go-to-class page.
 */
public final class MainGTC2Repository {

    private static final MainGTC2Repository INSTANCE = new MainGTC2Repository();

    private MainGTC2Repository() {
    }

    public static MainGTC2Repository getInstance() {
        return INSTANCE;
    }

    /** Fetches the class outline; the callback gets the outline or the error's text. */
    public void requestOutlineData(GTC2Outline.Input input, final MainGTCCallback<GTC2Outline> callback) {
        Net.post(AppInitializer.getApplication(), input, new Net.SuccessListener<GTC2Outline>() {
            @Override
            public void onResponse(GTC2Outline response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (callback != null) {
                    callback.onFailed(error == null ? "" : String.valueOf(error.getMessage()));
                }
            }
        });
    }
}
