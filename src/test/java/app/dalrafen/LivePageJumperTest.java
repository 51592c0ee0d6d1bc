package app.dalrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config2.LiveCommonHelper;

/** The live pages' link opener: a hybrid page in the web shell, an unknown native route answered 404. */
@RunWith(RobolectricTestRunner.class)
public class LivePageJumperTest {
    private Activity activity;
    private final List<JSONObject> answers = new ArrayList<>();
    private HybridWebView.ReturnCallback page;

    @Before
    public void setUp() {
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new HybridWebView.ReturnCallback("onJump", null) {
            @Override
            public void call(JSONObject result) {
                answers.add(result);
            }
        };
    }

    @Test
    public void relativeLinkOpensInTheHybridShellOnTheAppsHost() throws Exception {
        LivePageJumper.jumpWithCallback(activity, "/static/hy/course/detail.html?id=3", page);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LiveCacheHybridActivity.class.getName(), next.getComponent().getClassName());
        String url = LiveCommonHelper.getHost3() + "/static/hy/course/detail.html?id=3";
        assertEquals(url, next.getStringExtra("url"));
        assertEquals(200, answers.get(0).getInt("code"));
        assertEquals(url, answers.get(0).getJSONObject("data").getString("url"));
    }

    @Test
    public void nativeRouteThatNoScreenHoldsIsAnswered404() throws Exception {
        LivePageJumper.jumpWithCallback(activity, "approuter://nowhere/none", page);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(404, answers.get(0).getInt("code"));
    }
}
