package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.dradenor.api.ApiCore;

/**
 * The SMS-code row of the forgotten-password screen: the code field and a button that sends a
 * reset code to the phone given by setData, then counts down before it can send again.
 */
public class PinCodeWidget extends AbsInputWidget {
    private final TextView requestButton;
    private CountDownTimer countDown;

    public PinCodeWidget(Context context) {
        this(context, null);
    }

    public PinCodeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        requestButton = new TextView(context);
        requestButton.setText("获取验证码");
        requestButton.setOnClickListener(v -> requestPinCode());
        addView(requestButton);
    }

    @Override
    public AbsInputWidget config(InputConfig config) {
        super.config(config);
        if (config instanceof PinCodeConfig) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(((PinCodeConfig) config).codeLength)});
            requestButton.setText(((PinCodeConfig) config).buttonText);
        }
        return this;
    }

    @Override
    protected void onInputChanged(String text) {
        if (callback instanceof PinCodeCallback) {
            ((PinCodeCallback) callback).onErrorCleared();
        }
        super.onInputChanged(text);
    }

    private String phone() {
        return data == null ? "" : data.replace(" ", "");
    }

    private void requestPinCode() {
        final PinCodeCallback pinCallback = callback instanceof PinCodeCallback ? (PinCodeCallback) callback : null;
        if (phone().length() != 11) {
            if (pinCallback != null) {
                pinCallback.onError("请输入正确的手机号");
            }
            return;
        }
        if (pinCallback != null) {
            pinCallback.onPinCodeRequested();
        }
        startCountDown();
        ApiCore.getInstance().passwordToken(getContext(), phone(), 1, new ResultCallback() {
            @Override
            public void callback(Object result) {
                switchToFocus(true, 0);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                clearCountDwonStatus();
                if (pinCallback != null) {
                    pinCallback.onError(error.getErrorCode() == null ? "发送失败" : error.getErrorCode().getErrorInfo());
                }
            }
        });
    }

    private void startCountDown() {
        int seconds = config instanceof PinCodeConfig ? ((PinCodeConfig) config).countDownSeconds : 60;
        requestButton.setEnabled(false);
        countDown = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                requestButton.setText((millisUntilFinished + 999) / 1000 + "s后重发");
            }

            @Override
            public void onFinish() {
                clearCountDwonStatus();
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        clearCountDwonStatus();
        super.onDetachedFromWindow();
    }

    /** Stops the countdown; the button can send again. */
    public void clearCountDwonStatus() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        requestButton.setEnabled(true);
        requestButton.setText(config instanceof PinCodeConfig ? ((PinCodeConfig) config).buttonText : "获取验证码");
    }

    public static class PinCodeConfig extends InputConfig {
        public String buttonText;
        public int codeLength;
        public int countDownSeconds;

        public static PinCodeConfig create(String buttonText, int codeLength, int countDownSeconds) {
            PinCodeConfig config = new PinCodeConfig();
            config.buttonText = buttonText;
            config.codeLength = codeLength;
            config.countDownSeconds = countDownSeconds;
            config.hint = "请输入验证码";
            return config;
        }
    }

    public interface PinCodeCallback extends InputWidgetCallback {
        void onError(String message);

        void onErrorCleared();

        void onPinCodeRequested();
    }
}
