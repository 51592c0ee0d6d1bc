package com.homework.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.homework.abtest.model.ABItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbTestManagerTest {

    @Test
    public void experimentsAreReadFromTheServiceAnswer() throws Exception {
        List<ABItemBean> items = AbTestManager.parse("{\"data\":[{\"key\":\"JumpPopup\",\"type\":\"t\",\"versionId\":\"v2\","
                + "\"value\":\"1\",\"experimentId\":12,\"correctVersionId\":3}]}");
        assertEquals(1, items.size());
        assertEquals("JumpPopup", items.get(0).getKey());
        assertEquals("1", items.get(0).getValue());
        assertEquals(12L, items.get(0).getExperimentId());
        assertTrue(AbTestManager.parse("{}").isEmpty());
    }

    @Test
    public void experimentUrlCarriesTheUserAndDevice() {
        AbTestManager manager = AbTestManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .setHost("abtest.example")
                .setProvider(new appinfo.AppInfoProvider() {
                    @Override
                    public String getAppId() {
                        return "example-app";
                    }

                    @Override
                    public String getUserId() {
                        return "42";
                    }

                    @Override
                    public String getCuid() {
                        return "c";
                    }

                    @Override
                    public String getChannel() {
                        return "ch";
                    }

                    @Override
                    public String getGradeId() {
                        return "3";
                    }
                });
        String url = manager.buildUrl();
        assertTrue(url, url.startsWith("https://abtest.example/abtest/experiments?"));
        assertTrue(url, url.contains("uid=42") && url.contains("grade=3") && url.contains("appId=example-app"));
    }
}
