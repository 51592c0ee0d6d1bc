package com.baidu.homework.activity.live.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.activity.live.main.gradeDialog.SelectGradeHybridDialog;
import com.baidu.homework.activity.live.main.gradeDialog.SelectGradeHybridFragment;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.widget.CacheHybridWebView;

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

import grade.GradeConfig;
import server.ApiServer;

/**
 * The grade picker over a course page: a signed-in user's new grade is saved on the server and
 * here, the grade-dependent switches are fetched again, and the page is told; grades that name a
 * web picker show that page instead.
 */
@RunWith(RobolectricTestRunner.class)
public class GradeDialogManagerTest {
    private final ApiServer server = new ApiServer();
    private int gradeBefore;

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        gradeBefore = GradeConfig.getGradeId();
    }

    @After
    public void restore() {
        GradeDialogManager.dismissAll();
        com.syronix.spi.provider.ServiceProvider.get(com.syronix.spi.service.user.GradeService.class).setGradeId(gradeBefore);
        LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GET_SKU_CATE, null);
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void aNewGradeIsSavedThereAndHereAndThePageIsTold() throws Exception {
        SignIn.as(server, new JSONObject().put("uid", 7).put("uname", "student").put("gradeId", 2));
        LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GET_SKU_CATE, new com.google.gson.Gson().fromJson(
                new JSONObject().put("cateList", new JSONObject().put("xuebuList", new JSONArray().put(new JSONObject()
                        .put("gradeList", new JSONArray()
                                .put(new JSONObject().put("gradeId", 2).put("gradeName", "二年级"))
                                .put(new JSONObject().put("gradeId", 3).put("gradeName", "三年级"))))))
                        .toString(), GoodsGetskucate.class));
        server.hold("/graylevel", new JSONObject().put("userCenter", new JSONObject().put("h5url", "https://h.example/uc3")));
        LiveCacheHybridActivity page = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                        .setUrl("https://h.example/course.html").build()).setup().get();
        GradeInfo current = new GradeInfo();
        current.gradeName = "二年级";
        current.city = "北京";

        GradeDialogManager.show(page, current);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ViewTree.withText(picker.getWindow().getDecorView(), "三年级").performClick();

        assertFalse(picker.isShowing());
        SignIn.waitFor(() -> GradeConfig.getGradeId() == 3 && "https://h.example/uc3".equals(
                LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL)));
        assertEquals("3", server.requests().stream().filter(r -> r.path.equals("/usergradeupdate"))
                .findFirst().get().params.get("gradeId"));
        CacheHybridWebView webView = page.getHybridWebView();
        String told = shadowOf(webView.getSystemWebView()).getLastEvaluatedJavascript();
        assertTrue(told, told.startsWith("javascript:NATIVE_CALLBACK(") && told.contains("\"updateGrade\"")
                && told.contains("\"gradeId\":3") && told.contains("北京"));
    }

    @Test
    public void withNoGradesCachedYetThePickerStillOpens() throws Exception {
        LiveCacheHybridActivity page = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                        .setUrl("https://h.example/course.html").build()).setup().get();
        GradeInfo current = new GradeInfo();
        current.gradeName = "二年级";

        GradeDialogManager.show(page, current);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertTrue(ViewTree.shows(picker.getWindow().getDecorView(), "暂不设置"));
    }

    @Test
    public void gradesThatNameAWebPickerShowItsPageInABottomSheet() throws Exception {
        LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GET_SKU_CATE, new com.google.gson.Gson().fromJson(
                new JSONObject().put("gradePopUpUri", "/static/grade/popup.html").toString(), GoodsGetskucate.class));
        LiveCacheHybridActivity page = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                        .setUrl("https://h.example/course.html").build()).setup().get();
        GradeInfo current = new GradeInfo();
        current.gradeName = "二年级";

        GradeDialogManager.show(page, current);
        shadowOf(Looper.getMainLooper()).idle();

        SelectGradeHybridDialog sheet = (SelectGradeHybridDialog) page.getSupportFragmentManager()
                .findFragmentByTag(SelectGradeHybridDialog.class.getSimpleName());
        assertTrue(sheet.getDialog().isShowing());
        SelectGradeHybridFragment picker = (SelectGradeHybridFragment) sheet.getChildFragmentManager().getFragments().get(0);
        String loaded = shadowOf(picker.getWebView().getSystemWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/static/grade/popup.html"));
    }
}
