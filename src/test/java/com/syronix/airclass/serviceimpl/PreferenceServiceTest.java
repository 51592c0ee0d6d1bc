package com.syronix.airclass.serviceimpl;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.base.BaseApplication;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.provider.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** The preference service that ARouter hands to its callers: what is set under one key is read back under it. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceServiceTest {
    private static PreferenceService service() {
        BaseApplication.getBaseApplication().onCreateInit();
        return ServiceProvider.get(PreferenceService.class);
    }

    @Test
    public void courseMarksSurviveANullSet() {
        PreferenceService prefs = service();
        prefs.setIxbeVexMark(new HashSet<>(Arrays.asList("101", "102")));
        prefs.setIxbeVexMark(null);
        assertEquals(new HashSet<>(Arrays.asList("101", "102")), prefs.getIxbeVexMark());
    }
}
