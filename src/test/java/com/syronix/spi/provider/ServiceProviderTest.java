package com.syronix.spi.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syronix.airclass.INewUserLoginService;
import com.syronix.rlog.RLogServiceImpl;
import com.syronix.rlog.api.IRLogService;
import com.syronix.spi.service.imp.ImpService;
import com.syronix.spi.service.privacyconfig.PrivacySettingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceProviderTest {

    @Test
    public void routedProviderIsHandedOutOnce() {
        IRLogService first = ServiceProvider.get(IRLogService.class);
        assertTrue(first instanceof RLogServiceImpl);
        assertSame(first, ServiceProvider.get(IRLogService.class));
    }

    @Test
    public void adServiceStandInReportsNoAd() {
        final String[] answer = {null};
        ServiceProvider.get(ImpService.class).requestLoginAd(new ImpService.Callback() {
            @Override
            public void open(String msg) {
                answer[0] = "open";
            }

            @Override
            public void close(String msg) {
                answer[0] = "close";
            }

            @Override
            public void onError(String msg) {
                answer[0] = "error";
            }
        });
        assertEquals("error", answer[0]);
        assertEquals("https://www.app.example/x", ServiceProvider.get(ImpService.class).addParam("https://www.app.example/x"));
    }

    @Test
    public void appOwnServiceKeepsItsValue() {
        PrivacySettingService privacy = ServiceProvider.get(PrivacySettingService.class);
        privacy.setNotGrade(true);
        assertTrue(ServiceProvider.get(PrivacySettingService.class).isSetNotGrade());
        privacy.setNotGrade(false);
        assertFalse(privacy.isSetNotGrade());
    }

    @Test
    public void splashAdMarksTheNewUserLogin() {
        INewUserLoginService service = ServiceProvider.get(INewUserLoginService.class);
        service.updateNewUserLogin(true);
        assertTrue(ServiceProvider.get(INewUserLoginService.class).isNewUserLogin());
    }

    @Test
    public void interfaceWithoutProviderGivesNull() {
        assertNull(ServiceProvider.get(Runnable.class));
    }
}
