// Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask). Paying is a service this build does not
// rebuild: every payment answers unpaid, as Alipay reports a payment the user left (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Alipay's answer for a payment that was not made. */
    public static final String UNPAID = "resultStatus={6001};memo={unpaid};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return UNPAID;
    }
}
