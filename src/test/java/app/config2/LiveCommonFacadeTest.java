package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.user.newpassport.LoginVerifyCodeNewActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import server.ApiServer;

/** What the live modules ask of the host app through LiveCommonHelper: requests, URL params, login, user. */
@RunWith(RobolectricTestRunner.class)
public class LiveCommonFacadeTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void aPostGivesTheRawAnswerOrNullOnAnError() throws Exception {
        server.hold("/fanslist", new JSONObject().put("hasMore", 0));
        Map<String, Object> params = new HashMap<>();
        params.put("teacherId", 7);
        Object[] answer = {"none"};
        LiveCommonHelper.postRequest(result -> answer[0] = result, "/fanslist", params, null);
        SignIn.waitFor(() -> !"none".equals(answer[0]));
        assertTrue(String.valueOf(answer[0]), String.valueOf(answer[0]).contains("\"hasMore\":0"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/fanslist") && "7".equals(r.params.get("teacherId"))));

        // a path the server does not serve
        answer[0] = "none";
        LiveCommonHelper.postRequest(result -> answer[0] = result, "/no/such/path", params, null);
        SignIn.waitFor(() -> !"none".equals(answer[0]));
        assertNull(answer[0]);
    }

    @Test
    public void urlsGetTheTokenVersionChannelDeviceAndOs() {
        String url = LiveCommonHelper.appendCommonParams("https://www.example.com/page?a=1");
        assertTrue(url, url.startsWith("https://www.example.com/page?a=1&"));
        assertTrue(url, url.contains("token=1_zbk&vc=" + LiveCommonHelper.getVersionCode2() + "&channel=" + LiveCommonHelper.getChannel2()));
        assertTrue(url, url.contains("&cuid=" + LiveCommonHelper.getCuid2() + "&os=android&zbkvc="));
        assertEquals("", LiveCommonHelper.appendCommonParams(""));
    }

    @Test
    public void loginOpensTheLoginScreenAndTheSignedInUserIsRead() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LiveCommonHelper.getInstance().loginFromActivity(page, 12);
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginVerifyCodeNewActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(12, login.requestCode);

        SignIn.as(server, new JSONObject().put("uid", 2001).put("uname", "小明").put("gradeId", 3));
        assertTrue(LiveCommonHelper.getInstance().isLogin2());
        assertEquals("小明", LiveCommonHelper.getInstance().getUserName());
        assertEquals(3, LiveCommonHelper.getGradeId());
    }
}
