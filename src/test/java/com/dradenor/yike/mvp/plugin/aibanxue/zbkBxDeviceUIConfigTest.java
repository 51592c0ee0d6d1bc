package com.dradenor.yike.mvp.plugin.aibanxue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.mercury.MercuryKey;
import app.mercury.MercuryUtil;
import server.ApiServer;

/** The AI companion's landscape UI is for the devices that the remote list names, while its switch is not off. */
@RunWith(RobolectricTestRunner.class)
public class zbkBxDeviceUIConfigTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        // "off" stays for the process; the next test starts from the default again.
        zbkBxDeviceUIConfig.isMatch = true;
        server.stop();
    }

    @Test
    public void onlyListedModelsMatch_andOffTurnsItOff() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        MercuryUtil.saveConfig(MercuryKey.zbkBxDeviceUIConfig, "{\"state\":\"on\",\"deviceModel\":[\"X1\",\"" + Build.MODEL + "\"]}");
        assertTrue(zbkBxDeviceUIConfig.deviceIsMatch());

        MercuryUtil.saveConfig(MercuryKey.zbkBxDeviceUIConfig, "{\"state\":\"on\",\"deviceModel\":[\"X1\"]}");
        assertFalse("a model not listed", zbkBxDeviceUIConfig.deviceIsMatch());
        MercuryUtil.saveConfig(MercuryKey.zbkBxDeviceUIConfig, "");
        assertFalse("no config", zbkBxDeviceUIConfig.deviceIsMatch());

        MercuryUtil.saveConfig(MercuryKey.zbkBxDeviceUIConfig, "{\"state\":\"off\",\"deviceModel\":[\"" + Build.MODEL + "\"]}");
        assertFalse("switched off", zbkBxDeviceUIConfig.deviceIsMatch());
    }
}
