package beltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.NetError;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import ping.ConfigHelper;
import server.ApiServer;

/** A lesson's host rules from the server: hosts, links and shared links are rewritten by them. */
@RunWith(RobolectricTestRunner.class)
public class BeltaRiaManagerTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void lessonRulesRewriteHostsLinksAndSharedLinks() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        server.hold("/hostrules", new JSONObject()
                .put("allowed_root_domains", new JSONArray().put("lesson.example"))
                .put("domain_rewrite_rules", new JSONObject().put("static.lesson.example", "static2.lesson.example"))
                .put("sharing_domain_rewrite_rules", new JSONObject().put("share.lesson.example", "s.lesson2.example")));
        AtomicBoolean done = new AtomicBoolean();
        ConfigHelper.requestLessonConfig(RuntimeEnvironment.getApplication(), "3", 77L, new ConfigHelper.RequestCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(NetError error) {
            }
        });
        SignIn.waitFor(done::get);
        assertEquals("77", server.requests().stream().filter(r -> r.path.equals("/hostrules"))
                .reduce((a, b) -> b).get().params.get("lessonId"));
        assertEquals("static2.lesson.example", ConfigHelper.switchUrl("static.lesson.example"));
        assertEquals("https://static2.lesson.example/a.js?v=1", ConfigHelper.rewriteUrl("https://static.lesson.example/a.js?v=1"));
        assertEquals("https://s.lesson2.example/p", BeltaRiaManager.INSTANCE.getHost("https://share.lesson.example/p"));
        assertTrue(ConfigHelper.getHosts().contains("lesson.example"));
    }
}
