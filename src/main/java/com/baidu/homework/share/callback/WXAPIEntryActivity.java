package com.baidu.homework.share.callback;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Where WeChat returns after a share: the errCode of its answer (in the intent's "errCode") goes
 * to the callback that the last share registered, and the screen closes.
 */
public class WXAPIEntryActivity extends Activity {
    public static final String EXTRA_ERR_CODE = "errCode";

    /** The result of a WeChat share: 0 is success, the others are WeChat's error codes. */
    public interface WxResultCallback {
        void onSuccess();

        void onError(int errCode);
    }

    private static WxResultCallback callback;

    public static void registerCallback(WxResultCallback resultCallback) {
        callback = resultCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int errCode = getIntent().getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        WxResultCallback resultCallback = callback;
        callback = null;
        if (resultCallback != null) {
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                resultCallback.onSuccess();
            } else {
                resultCallback.onError(errCode);
            }
        }
        finish();
    }
}
