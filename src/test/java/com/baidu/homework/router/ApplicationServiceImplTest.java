package com.baidu.homework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.app.ApplicationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/**
 * The application service that the modules ask for: the routed implementation signs their urls
 * with the app's common params and carries JSON both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationServiceImplTest {
    @Test
    public void modulesGetSignedUrlsAndJson() {
        BaseApplication.getBaseApplication().onCreateInit();
        ApplicationService service = ServiceProvider.get(ApplicationService.class);
        assertTrue(String.valueOf(service), service instanceof ApplicationServiceImpl);

        String signed = service.getCommonParamsAndSign("https://h.example/page?a=1");
        assertTrue(signed, signed.startsWith("https://h.example/page?a=1&"));
        assertTrue(signed, signed.contains("&sign="));
        String plain = service.getCommonParams("https://h.example/page?a=1");
        assertFalse(plain, plain.contains("sign="));
        assertEquals(plain, signed.substring(0, signed.indexOf("&sign=")));

        Map<?, ?> back = service.fromJson(service.toJson(Collections.singletonMap("k", "v")), Map.class);
        assertEquals("v", back.get("k"));
    }
}
