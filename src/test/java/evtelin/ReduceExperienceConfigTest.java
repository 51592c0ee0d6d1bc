package evtelin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.config.RequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import app.prefs3.PrefsFacade;
import server.ApiServer;

/** The reduced-experience switch: the server's rule list, fetched before class, picks this model and OS per stream type. */
@RunWith(RobolectricTestRunner.class)
public class ReduceExperienceConfigTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() throws Exception {
        // The parsed rules are kept for the process; later tests start without them.
        Field rules = ReduceExperienceConfig.class.getDeclaredField("reduceRules");
        rules.setAccessible(true);
        ((Map<?, ?>) rules.get(null)).clear();
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void fetchedRulesReduceTheListedDeviceExceptForSwitchedOffStreams() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        String rules = new JSONObject().put("teacher", "0").put("self", "1")
                .put("list", new JSONArray()
                        .put(new JSONObject().put("name", new JSONArray().put("other-phone")).put("version", new JSONArray().put(Build.VERSION.RELEASE)))
                        .put(new JSONObject().put("name", new JSONArray().put(Build.MODEL)).put("version", new JSONArray().put(Build.VERSION.RELEASE))))
                .toString();
        server.hold("/mercuryconfig", new JSONObject().put("val", rules));

        RequestUtil.fetchReduceBufferSwitch();
        SignIn.waitFor(() -> rules.equals(PrefsFacade.getString("mercury_key_reduceBufferSwitchAndroid")));

        assertFalse(ReduceExperienceConfig.isReduceExperience(1));
        assertTrue(ReduceExperienceConfig.isReduceExperience(2));
        assertTrue(ReduceExperienceConfig.isReduceExperience(3));
    }

    @Test
    public void aSwitchedOffStreamStaysOffOnceAnotherTypeHasCachedTheRules() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        PrefsFacade.putStringApply("mercury_key_reduceBufferSwitchAndroid", new JSONObject().put("teacher", "0")
                .put("list", new JSONArray().put(new JSONObject().put("name", new JSONArray().put(Build.MODEL))
                        .put("version", new JSONArray().put(Build.VERSION.RELEASE)))).toString());

        assertTrue(ReduceExperienceConfig.isReduceExperience(2));
        assertFalse(ReduceExperienceConfig.isReduceExperience(1));
    }
}
