package com.baidu.homework.router.hybridimpl;

import android.app.Activity;
import android.content.Intent;

import app.hybrid.FePayCallback;
import app.hybrid.FePayImpl2;
import app.hybrid.FePayRequest;

/**
 * Stand-in for the billing service behind payment asked for by a web page, which can't be had: the
 * page is told the order was not paid (code 1).
 */
public class FePayImpl implements FePayImpl2 {
    private static final int RESULT_UNPAID = 1;

    @Override
    public void onFePayAction(Activity activity, FePayRequest fePayRequest, FePayCallback fePayCallback) {
        fePayCallback.fePayCallback(RESULT_UNPAID, "订单" + fePayRequest.getOrderId() + "未支付");
    }

    @Override
    public void onFePayActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
