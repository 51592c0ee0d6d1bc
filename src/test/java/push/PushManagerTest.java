package push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.techain.ac.Callback;
import com.baidu.techain.ac.TH;
import com.homework.lib_techain_push.PushPreferences;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.GradeService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import server.ApiServer;

/**
 * Push as the app start sets it up (PushUtil.register): the push SDK's uid is bound and the alias
 * appId_cuid set, the device token goes to the server with the grade at most once a day, and a
 * refused alias is tried again 2 s later, five times at most.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private final ApiServer server = new ApiServer();
    private int previousGrade;

    @Before
    public void setUp() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        ServerHostConfig.setHost(server.start(0));
        previousGrade = ServiceProvider.get(GradeService.class).getGradeId();
    }

    @After
    public void tearDown() {
        ServiceProvider.get(GradeService.class).setGradeId(previousGrade);
        server.stop();
    }

    private List<ApiServer.Received> binds() {
        return server.requests().stream().filter(r -> r.path.equals("/uregisterusertokenbind")).collect(Collectors.toList());
    }

    /** Lets the app start's push registration run until the server has bound its push uid. */
    private void waitForStartBind() throws Exception {
        server.hold("/uregisterusertokenbind", new JSONObject());
        SignIn.waitFor(() -> !TextUtils.isEmpty(PreferenceUtils.getString(PushPreferences.PUSH_UMENG_REGISTERED_DEVICE_TOKEN)));
    }

    @Test
    public void appStartBindsThePushUidAndSetsTheAlias() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitForStartBind();
        String[] uid = new String[1];
        TH.tinvoke(100019, "getPushUid", new Callback() {
            @Override
            public Object onEnd(Object... args) {
                uid[0] = (String) args[0];
                return null;
            }
        });
        assertEquals(1, binds().size());
        assertEquals(uid[0], binds().get(0).params.get("token"));
        assertEquals("example-app_" + BaseApplication.getCuid(),
                app.getSharedPreferences("techain_push", 0).getString("alias", null));
    }

    @Test
    public void tokenIsBoundWithTheGradeOnceADayUntilItChanges() throws Exception {
        waitForStartBind();
        int before = binds().size();
        ServiceProvider.get(GradeService.class).setGradeId(3);

        PushManager.uploadDeviceToken("token-1");
        SignIn.waitFor(() -> "token-1".equals(PreferenceUtils.getString(PushPreferences.PUSH_UMENG_REGISTERED_DEVICE_TOKEN)));
        assertEquals(before + 1, binds().size());
        assertEquals("token-1", binds().get(before).params.get("token"));
        assertEquals("3", binds().get(before).params.get("gradeId"));

        PushManager.uploadDeviceToken("token-1");
        PushManager.uploadDeviceToken("");
        PushManager.uploadDeviceToken("token-2");
        SignIn.waitFor(() -> "token-2".equals(PreferenceUtils.getString(PushPreferences.PUSH_UMENG_REGISTERED_DEVICE_TOKEN)));
        assertEquals(before + 2, binds().size());
        assertEquals("token-2", binds().get(before + 1).params.get("token"));
    }

    @Test
    public void refusedAliasIsTriedFiveMoreTimesTwoSecondsApart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The push SDK refuses calls once the policy consent is withdrawn after the app start's push.
        waitForStartBind();
        TH.setAgreePolicy(app, false);
        PushAccount account = new PushAccount() {
            @Override
            public void prepare() {
            }

            @Override
            public String getAppId() {
                return "app";
            }

            @Override
            public String getCuid() {
                return "cuid";
            }

            @Override
            public int getGradeId() {
                return 3;
            }
        };
        ShadowLog.clear();
        PushManager.setAlias(new PushConfig(app, "key", "secret", 0, null, account), 0);
        assertEquals(1, aliasErrors());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(1, aliasErrors());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, aliasErrors());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(6, aliasErrors());
    }

    private static int aliasErrors() {
        return (int) ShadowLog.getLogsForTag("PUSH_SDK").stream().filter(l -> l.msg.startsWith("setAlias_onError")).count();
    }
}
