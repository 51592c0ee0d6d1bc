/*
 * A process-wide singleton that loads two pieces of login-page data: a SKU category list fetched
 * over the network and cached, and a login ad obtained from ImpService. Each has a status int (0
 * untouched, 1 in flight, 2 succeeded, 3 closed or failed) that the request callbacks update.
 * Results reach the caller through the callback it passes in. Only the first SKU call sends a
 * request, and later calls answer from the cache. Every ad call starts a new request.
 */
package com.baidu.homework.activity.user.newpassport.util;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.imp.ImpService;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppContext;
import logging.Logger2;
import live.netrequest.NetRequests;

public class LoginRequestHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Logger2 logger = new Logger2("loginReqOnce", true);
    /**
     * Ad request state: 1 when a request starts, 2 after a parsed open, 3 after close, error or
     * bad JSON.
     */
    private int adStatus = 0;
    /**
     * Last ad parsed in open; it is replaced on each successful open.
     */
    private LoginAdCallback.AdInfo adInfo = null;
    /**
     * SKU request state with the same 0 to 3 meaning. The switch in requestSkuData branches on it.
     */
    private int skuStatus = 0;
    /**
     * Cached SKU response. It stays null until a success, so it is still null after a failure.
     */
    private GoodsGetskucate skuCate = null;

    public interface LoginAdCallback {
        void onAdOpen(AdInfo adInfo);

        void onClose();

        void onError();

        class AdInfo {
            public String imgUrl;
            public String adTitle;

            public AdInfo() {

            }

            public AdInfo(String imgUrl, String adTitle) {
                this.imgUrl = imgUrl;
                this.adTitle = adTitle;
            }
        }
    }

    public interface SkuCallback {
        void onSkuCate(GoodsGetskucate getskucate);

        void onError();
    }

    /**
     * INSTANCE is built when this holder class is first initialized, which happens through
     * getInstance. JVM class initialization makes that creation thread-safe.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final LoginRequestHelper INSTANCE = new LoginRequestHelper();
    }

    public static LoginRequestHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 3899, new Class[]{}, LoginRequestHelper.class);
        if (proxy.isSupported) {
            return (LoginRequestHelper) proxy.result;
        }
        return InstanceHolder.INSTANCE;
    }

    private LoginRequestHelper() {

    }

    /**
     * Returns whatever is cached at the moment of the call. On the first call this is null,
     * because the response arrives later through the listener, so callers need the callback to get
     * real data.
     */
    public GoodsGetskucate requestSkuData(SkuCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 3901, new Class[]{SkuCallback.class}, GoodsGetskucate.class);
        if (proxy.isSupported) {
            return (GoodsGetskucate) proxy.result;
        }
        logger.e("requestSkuData", "request status: " + skuStatus);
        switch (skuStatus) {
            case 0:
                // The first call marks the request in flight and posts it. Only this call's
                // callback is captured by the listeners below.
                skuStatus = 1;
                NetRequests.post(AppContext.getApplication(),
                        GoodsGetskucate.Input.buildInput(1, 0),
                        new Net.SuccessListener<GoodsGetskucate>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResponse(GoodsGetskucate response) {
                                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect,
                                        false, 3905,
                                        new Class[]{GoodsGetskucate.class},
                                        Void.TYPE).isSupported) {
                                    return;
                                }
                                // The response is cached in memory and in preferences before
                                // notifying, so later calls take the default branch and get it at
                                // once.
                                skuStatus = 2;
                                skuCate = response;
                                LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GET_SKU_CATE, response);
                                if (callback != null) {
                                    callback.onSkuCate(response);
                                }
                            }
                        },
                        new Net.ErrorListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onErrorResponse(NetError error) {
                                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3907, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // A failure is final. Status 3 also falls into the default branch,
                                // so later callers receive onSkuCate(null) and no retry is sent.
                                skuStatus = 3;
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        }
                );
                break;
            // While a request is in flight, the new callback is dropped and will never be called.
            case 1:
                break;
            // States 2 and 3 answer at once with the cached value, which is null after a failure.
            default:
                if (callback != null) {
                    callback.onSkuCate(skuCate);
                }
                break;
        }
        return skuCate;
    }

    public void requestLoginAd2(LoginAdCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 3900, new Class[]{LoginAdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("requestLoginAd", "request status: " + adStatus);
        // Unlike the SKU path, no status check guards this call: each call starts a new ad request
        // and resets the status to 1.
        adStatus = 1;
        ServiceProvider.get(ImpService.class).requestLoginAd(new ImpService.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void close(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3902, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                adStatus = 3;
                if (callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onError(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3904, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                adStatus = 3;
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void open(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3903, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // Reads img and adtitle with optString, so a missing key does not throw; only
                    // data that is not valid JSON reaches the catch.
                    JSONObject jsonObject = new JSONObject(data);
                    String img = jsonObject.optString("img");
                    String adTitle = jsonObject.optString("adtitle");
                    adStatus = 2;
                    adInfo = new LoginAdCallback.AdInfo(img, adTitle);
                    if (callback != null) {
                        callback.onAdOpen(adInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparsable ad data is reported as a close, not as an error, so the caller's
                    // onError is not called on this path.
                    adStatus = 3;
                    if (callback != null) {
                        callback.onClose();
                    }
                }

            }
        });
    }
}
