package com.baidu.homework.activity.live.main.gradeDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.ViewTree;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import grade.GradeConfig;

/**
 * The grade choice after login: the grades that the login page fetched are offered full screen;
 * signed out, the chosen grade is kept on the device and the live home opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GradeSelectPageTest {
    private int gradeBefore;

    @Before
    public void agreeToPrivacy() {
        BaseApplication.getBaseApplication().onCreateInit();
        gradeBefore = GradeConfig.getGradeId();
    }

    @After
    public void restoreTheGrade() {
        com.syronix.spi.provider.ServiceProvider.get(com.syronix.spi.service.user.GradeService.class).setGradeId(gradeBefore);
        LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE, false);
        LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GET_SKU_CATE, null);
    }

    @Test
    public void fetchedGradesAreOfferedAndTheChoiceIsKeptSignedOut() throws Exception {
        // The grades as the login page keeps them after fetching them (once per process).
        GoodsGetskucate grades = new com.google.gson.Gson().fromJson(new JSONObject().put("cateTitle", "选择你的年级")
                .put("cateList", new JSONObject().put("xuebuList", new JSONArray().put(new JSONObject()
                        .put("gradeList", new JSONArray()
                                .put(new JSONObject().put("gradeId", 2).put("gradeName", "二年级"))
                                .put(new JSONObject().put("gradeId", 3).put("gradeName", "三年级"))))))
                .toString(), GoodsGetskucate.class);
        LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GET_SKU_CATE, grades);

        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        GradeSelectPageActivity page = Robolectric.buildActivity(GradeSelectPageActivity.class,
                GradeSelectPageActivity.createIntent(login, "login")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = page.getWindow().getDecorView();
        assertEquals("选择你的年级", ((TextView) page.findViewById(R.id.live_select_page_title)).getText().toString());
        View confirm = page.findViewById(R.id.live_select_page_confirm);
        assertFalse(confirm.isEnabled());

        ViewTree.withText(root, "三年级").performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        assertEquals(3, GradeConfig.getGradeId());
        assertTrue(LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE));
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
