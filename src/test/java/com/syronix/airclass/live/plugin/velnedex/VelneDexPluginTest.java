package com.syronix.airclass.live.plugin.velnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.sun.net.httpserver.HttpServer;
import com.syronix.airclass.serviceimpl.livecommon.LiveCommonServiceImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.config2.LiveCommonHelper;
import concern.ConcernParams;
import selvifen.base.LessonType;

/**
 * Attention popups: the plugin loads the lesson's rules from their url, and an interactive
 * question answered with a status that a rule names (here: not answered in time) shows that rule's
 * text in the room after the rule's delay, for its show time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VelneDexPluginTest {
    private static final String RULES = "{\"delayTime\":1,\"timeSection\":0,\"popupTime\":2,\"maxPopupCnt\":1,"
            + "\"rules\":{\"noAnswer\":{\"level\":1,\"pr\":1.0,\"copywriting\":[\"别走神，跟上老师哦\"]}}}";
    private HttpServer rulesServer;
    private String rulesUrl;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What BaseApplication and its launch tasks do: the app's info and the live module.
        new BaseApplication(app);
        new LiveCommonServiceImpl().initMmkvStore(app);
        LiveCommonHelper.getInstance().init(app, "com.baidu.homework", "homework", false, true, true);
        // The rules file, as a CDN serves it.
        rulesServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rulesServer.createContext("/concern/rules.json", exchange -> {
            byte[] body = RULES.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        rulesServer.start();
        rulesUrl = "http://127.0.0.1:" + rulesServer.getAddress().getPort() + "/concern/rules.json";
    }

    @After
    public void tearDown() {
        rulesServer.stop(0);
    }

    @Test
    public void anUnansweredQuestionShowsTheRuleText() throws Exception {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        FrameLayout room = new FrameLayout(activity);
        activity.setContentView(room);
        VelneDexPlugin plugin = new VelneDexPlugin(new ConcernParams(activity, 7L, 3L, LessonType.LIVE_LESSON, room));
        plugin.loadConfig(rulesUrl);
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        plugin.createHelper().consumeMessage(31046,
                new JSONObject().put("offset", 1).put("start", 20).put("end", 1).put("count", 1));
        assertNull(ViewTree.find(room, TextView.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TextView shown = ViewTree.find(room, TextView.class);
        assertNotNull(shown);
        assertEquals("别走神，跟上老师哦", shown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ViewTree.find(room, TextView.class));
    }
}
