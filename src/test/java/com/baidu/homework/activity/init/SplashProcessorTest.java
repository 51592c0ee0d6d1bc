package com.baidu.homework.activity.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.ApiServer;

/**
 * The splash ad of a returning, signed-in user's cold start: InitActivity asks the ad exchange,
 * shows the ad with its skip countdown and sends the display ping; skipping goes on to the main
 * screen, a click on the loaded ad opens the ad's page and sends the click ping.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashProcessorTest {
    private static final String AD_URL = "https://ad.example/landing";
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ApiServer server = new ApiServer();
    /** The ad's third-party tracker, which only notes the pings that reach it. */
    private HttpServer tracker;
    private final List<String> pings = Collections.synchronizedList(new ArrayList<>());
    private String base;

    @Before
    public void setUp() throws Exception {
        base = server.start(0);
        ServerHostConfig.setHost(base);
        tracker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tracker.createContext("/", exchange -> {
            pings.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        tracker.start();
    }

    @After
    public void tearDown() {
        server.stop();
        FirstStart.restore();
        tracker.stop(0);
    }

    /** Signs in, puts an ad on the exchange, cold-starts and accepts the consent dialogs. */
    private InitActivity startWithAd() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2048).put("uname", "小明").put("gradeId", 3));
        String uploaded = new OkHttpClient().newCall(new Request.Builder().url(base + "/picture")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("image", "ad.png",
                        RequestBody.create(Base64.decode(PNG, 0), MediaType.get("image/png"))).build())
                .build()).execute().body().string();
        String tracking = "http://127.0.0.1:" + tracker.getAddress().getPort();
        server.hold("/adxadexchange", new JSONObject().put("list", new JSONArray().put(new JSONObject()
                .put("img", base + new JSONObject(uploaded).getJSONObject("data").getString("url"))
                .put("adurl", AD_URL)
                .put("rdposturl", new JSONArray().put(tracking + "/show?t=__DELIVER_TIME__"))
                .put("thirdclickurl", tracking + "/click"))));

        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        for (String agree : new String[]{"tv_agree", "youth_guard_dialog_right"}) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View button = dialog == null ? null : dialog.findViewById(
                    app.getResources().getIdentifier(agree, "id", app.getPackageName()));
            if (button != null && dialog.isShowing()) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        SignIn.waitFor(() -> init.findViewById(R.id.jump_button).getVisibility() == View.VISIBLE);
        return init;
    }

    @Test
    public void adCountsDownAndSkipGoesToTheMainScreen() throws Exception {
        InitActivity init = startWithAd();
        TextView skip = init.findViewById(R.id.jump_button);
        int shown = Integer.parseInt(skip.getText().toString().replaceAll("跳过 (\\d+)s", "$1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("跳过 " + (shown - 1) + "s", skip.getText().toString());
        SignIn.waitFor(() -> pings.stream().anyMatch(p -> p.matches("/show\\?t=-?\\d+")));

        skip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(init.isFinishing());
    }

    @Test
    public void clickOnTheLoadedAdOpensItsPage() throws Exception {
        InitActivity init = startWithAd();
        ImageView image = init.findViewById(R.id.image_view);
        SignIn.waitFor(() -> image.getDrawable() != null);

        init.findViewById(R.id.ad_click_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The main screen opens first, then the ad's page on top of it (the latest comes out first).
        Intent adPage = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(adPage), String.valueOf(adPage.getExtras()).contains(AD_URL));
        assertEquals(IndexActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SignIn.waitFor(() -> pings.contains("/click"));
        assertTrue(init.isFinishing());
    }

    @Test
    public void aFailedAdRequestIsNoSuccess() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        server.fail("/adxadexchange", 1, "no ad");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        new SplashProcessor(activity, (splash, success) -> results.add(success), new FrameLayout(activity)).start();
        SignIn.waitFor(() -> !results.isEmpty());
        assertEquals("[false]", results.toString());
    }
}
