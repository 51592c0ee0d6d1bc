package com.syronix.airclass.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.baidu.homework.FirstStart;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.launch.main_task.FlutterInitTask;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.falcon_action_center.ActionCenter;
import com.syronix.airclass.net.model.StudyTaskReward;
import com.syronix.airclass.reward.view.StudyTaskRewardDialog;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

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
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * A Flutter page's actions, sent to the handlers that the start's Flutter task registers with the
 * action centre: the common worker's and the study-task group's.
 */
@RunWith(RobolectricTestRunner.class)
public class FalconActionsTest {
    private final ApiServer server = new ApiServer();
    private ActionCenter center;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        new FlutterInitTask().run();
        center = ActionCenter.getInstance(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        FirstStart.restore();
        server.stop();
    }

    private JSONObject send(String group, String action, JSONObject args) throws Exception {
        JSONObject[] reply = new JSONObject[1];
        assertTrue(center.dispatchAction(group, action, args, result -> reply[0] = result));
        SignIn.waitFor(() -> reply[0] != null);
        return reply[0];
    }

    private JSONObject common(String action, JSONObject args) throws Exception {
        return send("common", action, args);
    }

    @Test
    public void sessionActionsFollowTheSignedInUser() throws Exception {
        assertEquals(0, common("falcon_is_login", new JSONObject()).getInt("is_login"));
        assertFalse(common("falcon_get_user_info", new JSONObject()).has("userInfo"));

        SignIn.as(server, new JSONObject().put("uid", 3101).put("uname", "flutter-student").put("gradeId", 2));
        assertEquals(1, common("falcon_is_login", new JSONObject()).getInt("is_login"));
        JSONObject user = new JSONObject(common("falcon_get_user_info", new JSONObject()).getString("userInfo"));
        assertEquals("flutter-student", user.getString("uname"));
        assertTrue(common("falcon_get_service_time", new JSONObject()).getLong("service_time") > 0);

        // The page asks for a fresh copy of the user: the one the server now holds is stored.
        server.hold("/liveuserinfo", new JSONObject().put("uid", 3101).put("uname", "renamed").put("gradeId", 2));
        assertTrue(center.dispatchAction("common", "falcon_refresh_user_info", new JSONObject(), r -> { }));
        SignIn.waitFor(() -> "renamed".equals(ServiceProvider.get(UserService.class).getUser().uname));
    }

    @Test
    public void localStorageKeepsWhatThePageWrites() throws Exception {
        common("falcon_operate_local_storage", new JSONObject().put("operate_type", "1")
                .put("operate_key", "last_tab").put("operate_value", "course"));
        assertEquals("course", common("falcon_operate_local_storage", new JSONObject()
                .put("operate_type", "0").put("operate_key", "last_tab")).getString("local_value"));
        assertEquals("", common("falcon_operate_local_storage", new JSONObject()
                .put("operate_type", "0").put("operate_key", "never_written")).getString("local_value"));
    }

    @Test
    public void httpActionHandsBackTheRequestErrorAsItsReply() throws Exception {
        JSONObject error = common("falcon_http_request", new JSONObject().put("falcon_request_url", "/no/such/path"));
        assertTrue(error.has("errNo"));
        assertEquals("{}", error.getString("data"));
    }

    @Test
    public void pageActionsOpenAndCloseScreens() throws Exception {
        common("falcon_zbk_router", new JSONObject().put("url", "https://www.example.com/course?id=1"));
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveCacheHybridActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/course?id=1", web.getStringExtra("url"));

        common("falcon_open_url_in_browser", new JSONObject().put("url", "https://www.example.com/help"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/help", browser.getDataString());

        common("falcon_show_toast_message", new JSONObject().put("message", "已保存"));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        assertEquals("已保存", toast.getText().toString());

        common("falcon_close_flutter_page", new JSONObject());
        assertTrue(page.isFinishing());
    }

    @Test
    public void studyTaskActionsAnswerTheInspectionStateAndTheAdParams() throws Exception {
        LivePreferenceUtils.putString(LiveCommonPreference.KEY_INSPECTION, "1");
        assertEquals(1, send("study_task", "falcon_get_xunjian_state", new JSONObject()).getInt("state"));
        assertTrue(send("study_task", "falcon_get_gtc_imp_param", new JSONObject()).has("param"));
    }

    @Test
    public void studyTaskRewardActionHandsBackTheClaimedReward() throws Exception {
        server.hold(StudyTaskReward.Input.URL, new JSONObject().put("rewardContent", "20 coins")
                .put("type", 2).put("reward", "学习币").put("desc", "完成今日任务"));
        JSONObject reward = send("study_task", "falcon_get_study_task_reward", new JSONObject().put("task_id", 77));
        assertEquals(1, reward.getInt("success"));
        assertEquals("20 coins", reward.getString("rewardContent"));
        // The claimed reward is also shown to the pupil, in the reward dialog over the page.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof StudyTaskRewardDialog && shown.isShowing());
        assertEquals("学习币", ((TextView) shown.findViewById(R.id.tv_reward_type_no_number)).getText().toString());
        assertEquals("完成今日任务", ((TextView) shown.findViewById(R.id.tv_reward_info)).getText().toString());
    }

    @Test
    public void avatarActionUploadsThePictureAndSetsItAsTheUsersAvatar() throws Exception {
        SignIn.as(server, new JSONObject().put("uid", 3102).put("uname", "flutter-student").put("gradeId", 2).put("avatar", ""));
        String image = Base64.encodeToString("jpeg-bytes".getBytes(), Base64.NO_WRAP);
        JSONObject reply = common("falcon_modify_avatar", new JSONObject().put("imageString", image));
        assertTrue(reply.toString(), reply.getBoolean("success"));

        String pid = null;
        String avatar = null;
        for (ApiServer.Received request : server.requests()) {
            if ("/picture".equals(request.path)) pid = request.params.get("image");
            if ("/useravatarupdate".equals(request.path)) avatar = request.params.get("avatar");
        }
        assertTrue(pid != null && pid.equals(avatar));
        String uploaded = pid;
        SignIn.waitFor(() -> uploaded.equals(ServiceProvider.get(UserService.class).getUser().avatar));
    }

    @Test
    public void deviceAppAndAboutActionsDescribeThePhoneTheAppAndItsAgreements() throws Exception {
        assertFalse(common("falcon_get_is_tablet_device", new JSONObject()).getBoolean("is_tablet"));
        assertEquals(1, common("falcon_listen_network_status", new JSONObject()).getInt("network_status"));
        JSONObject app = common("falcon_get_app_information", new JSONObject()).getJSONObject("appInfo");
        assertEquals("android", app.getString("os"));
        assertEquals(BaseApplication.getVersionName(), app.getString("versionName"));

        JSONObject about = common("falcon_get_about_data", new JSONObject());
        JSONArray agreements = new JSONArray(about.getString("agreement"));
        assertEquals(4, agreements.length());
        assertFalse(agreements.getJSONObject(0).getString("title").isEmpty());
        assertEquals(BaseApplication.getVersionName(), new JSONObject(about.getString("record")).getString("versionName"));
    }
}
