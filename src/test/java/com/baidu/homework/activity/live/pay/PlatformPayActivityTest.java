package com.baidu.homework.activity.live.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * The checkout: the cashier's product and price are shown, paying posts an order for the chosen
 * channel and amount, and an order the server leaves unpaid starts no payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformPayActivityTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ApiServer.Received request(String path) {
        return server.requests().stream().filter(r -> r.path.equals(path)).findFirst().orElse(null);
    }

    @Test
    public void cashierIsShownAndAnUnpaidOrderStartsNoPayment() throws Exception {
        server.hold("/platpaycashier", new JSONObject()
                .put("product", new JSONObject().put("name", "暑期数学班").put("priceString", "课程价格")
                        .put("desc", new JSONArray().put(new JSONObject().put("key", "课时").put("value", "20讲"))))
                .put("totalFee", 1800).put("reduceFee", 200).put("quantity", 1)
                .put("payChannels", new JSONArray().put(new JSONObject().put("payChannel", "alipay").put("channelId", 1))));
        PlatformPayActivity activity = Robolectric.buildActivity(PlatformPayActivity.class,
                PlatformPayActivity.createIntent(RuntimeEnvironment.getApplication(), 5, 6)).setup().get();
        TextView name = activity.findViewById(R.id.product_name);
        SignIn.waitFor(() -> "暑期数学班".contentEquals(name.getText()));

        assertEquals("暑期数学班", name.getText().toString());
        String amount = ((TextView) activity.findViewById(R.id.amount_text)).getText().toString();
        assertTrue(amount, amount.startsWith("¥ 18"));

        activity.findViewById(R.id.ali_pay_container).performClick();
        activity.findViewById(R.id.pay_button).performClick();
        SignIn.waitFor(() -> request("/platpayunified") != null);
        shadowOf(Looper.getMainLooper()).idle();

        ApiServer.Received order = request("/platpayunified");
        assertEquals("alipay", order.params.get("payChannel"));
        assertEquals("1800", order.params.get("payAmount"));
        // Unpaid: no order id, so no payment and no status check follow.
        assertEquals(0L, activity.orderId);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, request("/platpaystatus"));
    }
}
