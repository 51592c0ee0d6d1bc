package com.baidu.homework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.router.service.IFlutterBizService;
import com.syronix.spi.provider.ServiceProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The settings data that the Flutter "about" page asks the app's Flutter bridge for: the four
 * agreements with their addresses and the record line with the app's version.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterAboutDataTest {
    @Test
    public void theAboutPageGetsTheFourAgreementsAndTheRecordLine() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        Application app = RuntimeEnvironment.getApplication();
        // The bridge as the common Flutter worker finds it for the page's falcon_get_about_data action.
        IFlutterBizService bridge = ServiceProvider.get(IFlutterBizService.class);

        JSONArray agreements = new JSONArray(bridge.getAboutAgreementData());
        assertEquals(4, agreements.length());
        assertEquals(app.getString(com.baidu.homework.R.string.about_user_agreement), agreements.getJSONObject(0).getString("title"));
        assertEquals(app.getString(com.baidu.homework.R.string.about_qualification), agreements.getJSONObject(3).getString("title"));
        for (int i = 0; i < 4; i++) {
            assertTrue(agreements.getJSONObject(i).toString(), agreements.getJSONObject(i).getString("url").startsWith("http"));
        }
        assertEquals(BaseApplication.getVersionName(), new JSONObject(bridge.getAboutRecordData()).getString("versionName"));
    }
}
