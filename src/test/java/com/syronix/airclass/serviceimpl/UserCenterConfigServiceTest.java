package com.syronix.airclass.serviceimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.baidu.homework.activity.user.UserCenterService;
import com.baidu.homework.activity.user.newpassport.util.LoginAgreementText;
import com.baidu.homework.base.BaseApplication;
import com.syronix.spi.provider.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user-center service hands the login screens their agreement pages: each title opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterConfigServiceTest {
    @Test
    public void agreementLinksOpenTheServicePages() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenterService service = ServiceProvider.get(UserCenterService.class);
        Spanned text = (Spanned) LoginAgreementText.buildAgreementText(activity);
        assertEquals(service.getUserServiceUrl(), urlOpenedBy(activity, text, "《用户协议》"));
        assertEquals(service.getUserPrivacyUrl(), urlOpenedBy(activity, text, "《隐私政策》"));
        assertEquals(service.getChildPrivacyUrl(), urlOpenedBy(activity, text, "《儿童隐私政策》"));
    }

    private static String urlOpenedBy(Activity activity, Spanned text, String title) {
        int at = text.toString().indexOf(title);
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(new TextView(activity));
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(title, started);
        return started.getStringExtra("url");
    }
}
