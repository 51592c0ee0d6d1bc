package com.baidu.homework.common.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.PayApiZybcoinpay;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import server.ApiServer;

/** Study-coin payment through Net to the server stand-in, which answers unpaid unless told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayInstanceTest {
    @Rule
    public final AppSetUp app = new AppSetUp();
    private final ApiServer server = app.server;

    private Message pay() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<Message> result = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result.set(Message.obtain(msg));
            }
        };
        PayInstance.getInstance().payByStudyCoin(activity, handler, "order=42", PaySource.PAY_MONTH);
        SignIn.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void studyCoinPaymentIsUnpaidUntilTheServerHoldsAnAnswer() throws Exception {
        Message unpaid = pay();
        assertEquals(PayInstance.STUDY_COIN, unpaid.what);
        assertEquals(PaySource.PAY_MONTH.getPos(), unpaid.arg1);
        assertEquals(Boolean.FALSE, unpaid.obj);

        server.hold(PayApiZybcoinpay.Input.buildInput("order=42").__url, new JSONObject());
        assertEquals(Boolean.TRUE, pay().obj);
        assertEquals("order=42", server.requests().get(1).params.get("payInfo"));
    }
}
