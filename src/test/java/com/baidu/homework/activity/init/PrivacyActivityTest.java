package com.baidu.homework.activity.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.homework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyActivityTest {

    private PrivacyActivity open(String url) {
        return Robolectric.buildActivity(PrivacyActivity.class,
                PrivacyActivity.createIntent(RuntimeEnvironment.getApplication(), url, "隐私政策")).setup().get();
    }

    @Test
    public void showsThePolicyPageUnderItsTitleTaggedWithTheAppSource() {
        PrivacyActivity activity = open("https://policy.example/privacy?v=2");

        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.common_title)).getText().toString());
        WebView web = activity.findViewById(R.id.privacy_web);
        assertEquals("https://policy.example/privacy?v=2&na__kf_source__=lingsixing", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void keepsASourceThatTheUrlAlreadyNames() {
        PrivacyActivity activity = open("https://policy.example/privacy?na__kf_source__=push");

        WebView web = activity.findViewById(R.id.privacy_web);
        assertEquals("https://policy.example/privacy?na__kf_source__=push", shadowOf(web).getLastLoadedUrl());
    }
}
