package com.baidu.homework.common.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

import java.lang.ref.WeakReference;

/**
 * Receives PayInstance's result messages (what = the channel, obj = that channel's raw result) on
 * the main thread and tells the paying screen, when it is a PayCallBack and still there, the
 * outcome: 0 paid, 1 failed, 2 cancelled.
 */
public class PayHandler extends Handler {
    public static final int PAID = 0;
    public static final int FAILED = 1;
    public static final int CANCELLED = 2;

    private final WeakReference<? extends Activity> activityRef;

    public PayHandler(WeakReference<? extends Activity> activityRef) {
        super(Looper.getMainLooper());
        this.activityRef = activityRef;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        if (!(activity instanceof PayCallBack) || activity.isFinishing()) {
            return;
        }
        ((PayCallBack) activity).handleStatus(statusOf(msg), msg.what);
    }

    static int statusOf(Message msg) {
        switch (msg.what) {
            case PayInstance.WEIXIN:
                if (msg.obj instanceof BaseResp) {
                    int code = ((BaseResp) msg.obj).errCode;
                    return code == 0 ? PAID : code == -2 ? CANCELLED : FAILED;
                }
                return FAILED;
            case PayInstance.ZHIFUBAO:
                // Alipay's result text carries resultStatus={9000} when paid, {6001} when the user left.
                String result = String.valueOf(msg.obj);
                if (result.contains("resultStatus={9000}")) {
                    return PAID;
                }
                return result.contains("resultStatus={6001}") ? CANCELLED : FAILED;
            case PayInstance.QQWALLET:
                return msg.obj instanceof BaseResponse && ((BaseResponse) msg.obj).isSuccess() ? PAID : FAILED;
            case PayInstance.STUDY_COIN:
                return Boolean.TRUE.equals(msg.obj) ? PAID : FAILED;
            default:
                return FAILED;
        }
    }
}
