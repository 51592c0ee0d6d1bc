package com.baidu.homework.livecommon.baseroom.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.homework.imsdk.LcsConfig;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigConvertUtilsTest {

    private static TeachingInitroom.LcsConfigItem.LongConnSign.Idc.IdcListItem idc(String wsHost, String signals) {
        TeachingInitroom.LcsConfigItem.LongConnSign.Idc.IdcListItem item =
                new TeachingInitroom.LcsConfigItem.LongConnSign.Idc.IdcListItem();
        item.wsHost = wsHost;
        item.wsPort = 8080;
        item.getsignalsUrl = signals;
        return item;
    }

    @Test
    public void roomSignSettingsBecomeTheConnectionConfig() {
        TeachingInitroom.LcsConfigItem.LongConnSign sign = new TeachingInitroom.LcsConfigItem.LongConnSign();
        sign.lcsChannelId = "ch-1";
        sign.idc.enabled = 1;
        sign.idc.idcIdx = 1;
        sign.idc.idcList.add(idc("ws-a.test", "https://a.test/sig"));
        sign.idc.idcList.add(idc("ws-b.test", "https://b.test/sig"));

        LcsConfig config = ConfigConvertUtils.toLcsConfig(sign);
        assertEquals("ch-1", config.lcsChannelId);
        assertTrue(config.idcEnabled);
        assertEquals(2, config.idcList.size());
        assertEquals("ws-b.test", config.host);
        assertEquals(8080, config.port);
        assertEquals("https://b.test/sig", config.getSignalsUrl);

        assertEquals("ws-a.test", ConfigConvertUtils.toLcsConfigModel(sign).idc.idcList.get(0).wsHost);
        assertNull(ConfigConvertUtils.toLcsConfig(null));
    }

    @Test
    public void entryTimeIsStampedOnlyOnce() {
        Intent intent = new Intent();
        intent.putExtra("ENTRY_TIME_KEY", 5L);
        ConfigConvertUtils.addEntryTime(intent);
        assertEquals(5L, intent.getLongExtra("ENTRY_TIME_KEY", 0));

        Intent fresh = new Intent();
        ConfigConvertUtils.addEntryTime(fresh);
        assertTrue(fresh.getLongExtra("ENTRY_TIME_KEY", 0) > 0);
    }
}
