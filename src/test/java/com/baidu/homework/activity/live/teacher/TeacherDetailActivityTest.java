package com.baidu.homework.activity.live.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.ui.widget.YiKeErrorTipHybridWebView;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The teacher detail screen: it loads the teacher's page of the app's host with where the user came
 * from, and its title bar fades in as the page scrolls down (the teacher's name shows once the
 * bar is solid).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailActivityTest {
    @Before
    public void agreeToPrivacy() {
        // What agreeing to the privacy dialog of the first start runs: the app's full init.
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @Test
    public void loadsTheTeachersPageAndFadesInItsTitleBar() {
        Intent intent = TeacherDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 42L, "王老师");
        TeacherDetailActivity activity = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();

        HybridWebView webView = ((YiKeErrorTipHybridWebView) activity.findViewById(R.id.error_tip_webview)).getWebView();
        String url = shadowOf(webView.getSystemWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("/course/teachersay/index#/teacherDetail?teacherUid=42"));
        assertTrue(url, url.contains("&lastfrom=from_live_class"));

        TextView title = activity.findViewById(R.id.title_text);
        View bar = activity.findViewById(R.id.title_bar_layout);
        assertEquals("王老师", title.getText().toString());
        webView.scrollTo(0, 300);
        assertEquals(Color.parseColor("#F2F2F2"), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(View.VISIBLE, title.getVisibility());
        webView.scrollTo(0, 10);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(View.GONE, title.getVisibility());
    }
}
