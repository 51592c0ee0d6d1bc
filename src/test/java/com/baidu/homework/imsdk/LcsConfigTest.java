package com.baidu.homework.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LcsConfigTest {
    private static LcsConfigModel.Idc.IdcListItem idc(String tag, String wsHost, String wssHost) {
        LcsConfigModel.Idc.IdcListItem item = new LcsConfigModel.Idc.IdcListItem();
        item.idcTag = tag;
        item.wsHost = wsHost;
        item.wsPort = 8080;
        item.wssHost = wssHost;
        item.wssPort = 8443;
        item.noteUrl = "https://" + wsHost + "/note";
        return item;
    }

    private static LcsConfigModel model(int idcIdx) {
        LcsConfigModel model = new LcsConfigModel();
        model.imUserType = 1;
        model.connSign = "sign1";
        model.product = "fudao";
        model.pingInterval = 5000;
        model.idc = new LcsConfigModel.Idc();
        model.idc.enabled = 1;
        model.idc.idcIdx = idcIdx;
        model.idc.idcList.add(idc("bj", "ws-bj.lcs.test", "wss-bj.lcs.test"));
        model.idc.idcList.add(idc("sh", "ws-sh.lcs.test", "wss-sh.lcs.test"));
        return model;
    }

    @Test
    public void fromModelTakesTheDataCentreOfIdcIdx() {
        LcsConfig config = LcsConfig.fromModel(model(1));

        assertTrue(config.imUser);
        assertTrue(config.idcEnabled);
        assertEquals("fudao", config.appId);
        assertEquals(5000, config.pingInterval);
        assertEquals("ws-sh.lcs.test", config.host);
        assertEquals("https://ws-sh.lcs.test/note", config.getNoteUrl());
        assertEquals("wss://wss-sh.lcs.test:8443/elive?secsign=sign1", config.getWssUrl());
        assertEquals("ws://ws-sh.lcs.test:8080/elive?secsign=sign1", config.getWsUrl());
    }

    @Test
    public void anIndexOutsideTheListUsesTheFirstAndSwitchingWraps() {
        LcsConfig config = LcsConfig.fromModel(model(5));
        assertEquals("ws-bj.lcs.test", config.host);

        config.switchToNextIdc();
        assertEquals("ws-bj.lcs.test", config.host);
        config.switchToNextIdc();
        assertEquals("ws-sh.lcs.test", config.host);
        config.switchToNextIdc();
        assertEquals("ws-bj.lcs.test", config.host);
    }

    @Test
    public void noModelGivesDefaultsThatCannotConnect() {
        LcsConfig config = LcsConfig.fromModel(null);

        assertFalse(config.imUser);
        assertEquals("", config.getWssUrl());
        assertEquals(3000, config.pingInterval);
    }
}
