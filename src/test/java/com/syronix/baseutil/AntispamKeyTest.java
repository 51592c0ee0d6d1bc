package com.syronix.baseutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.syronix.baseutil.api.IAntispamService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.ApiServer;

/** At start, on a new host, the app asks the server for this process's anti-spam key and signs requests with it. */
@RunWith(RobolectricTestRunner.class)
public class AntispamKeyTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void theKeyFromTheServerIsKeptAndSignsTheRequests() throws Exception {
        server.hold("/plutoantispam", new JSONObject().put("key", "pluto-key-1"));
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        IAntispamService service = (IAntispamService) ARouter.getInstance().build("/baseutil/baseutilService").navigation();
        SignIn.waitFor(() -> service.isBaseUtilInitSuccess() && "pluto-key-1".equals(service.getRandomKeyFromBaseUtil()));
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/plutoantispam")).count());

        String sign = service.getSignFromBaseUtil(Arrays.asList("lessonId=22", "courseId=11"));
        assertEquals(sign, BaseUtils.signParams(Arrays.asList("courseId=11", "lessonId=22")));
        assertNotEquals(sign, BaseUtils.signParams(Arrays.asList("courseId=12", "lessonId=22")));
    }

    @Test
    public void theKeptKeyIsTheProcessAntispamKey() {
        AssetPathResolver.reset(0L);
        AntispamPrefs.putValue("antispam_key", "kept-key");
        AssetPathResolver.init();
        assertEquals("kept-key", AntispamPrefs.getAntispamKey());
    }
}
