package com.syronix.airclass.flutter.action.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.GradeService;
import com.syronix.spi.service.user.UserService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bridge.JsonActionHandler;
import server.ApiServer;

/** The Flutter login page's grade actions: the stage and grade list, the chosen grade, the show-grade flags. */
@RunWith(RobolectricTestRunner.class)
public class FalconGradeActionsTest {
    private final ApiServer server = new ApiServer();
    private Activity page;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        FirstStart.restore();
        server.stop();
    }

    private JSONObject run(JsonActionHandler action, JSONObject params) throws Exception {
        JSONObject[] reply = new JSONObject[1];
        action.handle(page, params, result -> reply[0] = result);
        SignIn.waitFor(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void theStageListComesFromTheServerAndAFailureAnswersEmpty() throws Exception {
        server.hold("/goods/na/course/getskucate", new JSONObject().put("cateTitle", "选择年级")
                .put("cateList", new JSONObject().put("xuebuList", new JSONArray().put(new JSONObject()
                        .put("gradeList", new JSONArray().put(new JSONObject().put("gradeId", 2).put("gradeName", "一年级")))))));
        JSONObject list = run(new FalconRequestGetXuebuInfoAction(), new JSONObject());
        assertEquals("选择年级", list.getString("cateTitle"));
        assertEquals("一年级", list.getJSONArray("xuebuList").getJSONObject(0).getJSONArray("gradeList").getJSONObject(0).getString("gradeName"));

        server.fail("/goods/na/course/getskucate", 500, "busy");
        assertEquals(0, run(new FalconRequestGetXuebuInfoAction(), new JSONObject()).length());
    }

    @Test
    public void aGuestsGradeIsKeptLocallyAndASignedInUsersGoesToTheServerFirst() throws Exception {
        assertEquals(1, run(new FalconRequestSelectGradeAction(), new JSONObject().put("gradeId", 5)).getInt("status"));
        assertEquals(5, ServiceProvider.get(GradeService.class).getGradeId());
        assertFalse(server.requests().stream().anyMatch(r -> r.path.equals("/usergradeupdate")));

        SignIn.as(server, new JSONObject().put("uid", 4201).put("uname", "grader").put("gradeId", 3));
        server.fail("/usergradeupdate", 500, "busy");
        assertEquals(0, run(new FalconRequestSelectGradeAction(), new JSONObject().put("gradeId", 7)).getInt("status"));
        assertEquals(3, ServiceProvider.get(UserService.class).getUser().gradeId);

        server.hold("/usergradeupdate", new JSONObject());
        assertEquals(1, run(new FalconRequestSelectGradeAction(), new JSONObject().put("gradeId", 7)).getInt("status"));
        assertEquals(7, ServiceProvider.get(UserService.class).getUser().gradeId);
        assertEquals(7, ServiceProvider.get(GradeService.class).getGradeId());
    }

    @Test
    public void theLoginPagesShowGradeFlagIsReadAsItWasSet() throws Exception {
        new FalconSetLoginPageGradeSelectionAction().handle(page, new JSONObject().put("status", 0), result -> { });
        assertEquals(0, run(new FalconGetLoginPageGradeSelectionAction(), new JSONObject()).getInt("status"));
        new FalconSetLoginPageGradeSelectionAction().handle(page, new JSONObject(), result -> { });
        assertEquals(1, run(new FalconGetLoginPageGradeSelectionAction(), new JSONObject()).getInt("status"));
    }
}
