package com.syronix.adsdk.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.syronix.adsdk.order.model.Submitorder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ApiServer;

/** An ad order: the server's answer decides between the next page and "活动已结束"; no answer in 1.2 s is a timeout. */
@RunWith(RobolectricTestRunner.class)
public class OrderRequestManagerTest {
    private final ApiServer server = new ApiServer();
    private final List<String> outcomes = new ArrayList<>();
    private Activity page;

    private final OrderFlowCallback callback = new OrderFlowCallback() {
        @Override
        public void onSubmitSuccess() {
            outcomes.add("success");
        }

        @Override
        public void onSubmitError() {
            outcomes.add("error");
        }

        @Override
        public void onSubmitTimeout() {
            outcomes.add("timeout");
        }
    };

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void submit() throws Exception {
        OrderRequestManager.INSTANCE.submitOrderWithTimeout(page,
                Submitorder.Input.buildInput(Collections.singletonMap("skuId", (Object) 66)), callback);
        SignIn.waitFor(() -> !outcomes.isEmpty());
    }

    @Test
    public void anOrderWithIdsOpensTheReturnPageAndARefusedOneSaysTheActivityEnded() throws Exception {
        server.hold("/submitorder", new JSONObject().put("canNotBuyReasonType", 0).put("orderIds", new JSONArray().put(5501))
                .put("newReturnURL", " https://www.example.com/pay?order=5501 "));
        submit();
        assertEquals(Collections.singletonList("success"), outcomes);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("https://www.example.com/pay?order=5501", next.getExtras().getString("gotourl", next.getStringExtra("url")));
        assertEquals("66", server.requests().stream().filter(r -> r.path.equals("/submitorder")).findFirst().get().params.get("skuId"));

        outcomes.clear();
        server.hold("/submitorder", new JSONObject().put("canNotBuyReasonType", 3).put("orderIds", new JSONArray().put(5502)));
        submit();
        assertEquals(Collections.singletonList("error"), outcomes);
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aServerThatDoesNotAnswerWithinTheTimeEndsTheOrderAsATimeoutOnly() throws Exception {
        String host = ServerHostConfig.getHost();
        try (ServerSocket silent = new ServerSocket(0)) {
            ServerHostConfig.setHost("http://127.0.0.1:" + silent.getLocalPort());
            OrderRequestManager.INSTANCE.submitOrderWithTimeout(page, Submitorder.Input.buildInput(null), callback);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertEquals(Collections.emptyList(), outcomes);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(Collections.singletonList("timeout"), outcomes);
        } finally {
            ServerHostConfig.setHost(host);
        }
    }
}
