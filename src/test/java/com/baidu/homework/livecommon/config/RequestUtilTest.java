package com.baidu.homework.livecommon.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.AppSwitchMatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.mercury.MercuryKey;
import app.mercury.MercuryUtil;
import config.ConfigKeys;
import flowcallback.ResultCallback;
import server.ApiServer;

/**
 * The live switches that the app fetches before and in class: the server's matched switches are
 * kept (an item marked invalid is not), the remote configs that go with them are cached, and
 * ClassInOptSwitch reads both.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {
    private final ApiServer server = new ApiServer();
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServerAndForgetTheSwitches() {
        server.stop();
        for (ConfigKeys key : new ConfigKeys[]{ConfigKeys.ClassInOptimizeCom, ConfigKeys.zbkArcZipSwitchAndroid,
                ConfigKeys.IsCloseWebFileProtocol}) {
            ConfigManager.saveItem(key, new com.baidu.homework.common.net.model.v1.AppSwitchItem());
        }
        MercuryUtil.saveConfig(MercuryKey.ClassInOptimizeConfig, null);
        MercuryUtil.saveConfig(MercuryKey.zbkArcZipSwitchAndroid, null);
        app.prefs3.PrefsFacade.removeValueApply("mercury_key_reduceBufferSwitchAndroid");
        ClassInOptSwitch.loadClassInOptValues();
    }

    private ResultCallback<AppSwitchMatch> callback() {
        return new ResultCallback<AppSwitchMatch>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(AppSwitchMatch data) {
                result.set(data);
            }

            @Override
            public void onError(String errorMessage, NetError error) {
                result.set(error);
            }
        };
    }

    private boolean asked(String path) {
        return server.requests().stream().anyMatch(r -> r.path.equals(path));
    }

    @Test
    public void preClassFetchKeepsMatchedSwitchesAndCachesTheirConfigs() throws Exception {
        server.hold("/appswitchmatch", new JSONObject()
                .put("ClassInOptimizeCom", new JSONObject().put("match", 1).put("val", "on"))
                .put("arcBackgroudUpload", new JSONObject().put("match", -1))
                .put("zbkArcZipSwitchAndroid", new JSONObject().put("match", 1)));
        server.hold("/mercuryconfigs", new JSONObject().put("data",
                new JSONObject().put("ClassInOptimizeConfig", "{\"classStep\":1}")));
        server.hold("/mercuryconfig", new JSONObject().put("val", "zip-on"));

        RequestUtil.fetchPreClassSwitches(RuntimeEnvironment.getApplication(), callback());
        SignIn.waitFor(() -> result.get() != null && MercuryUtil.getConfig(MercuryKey.ClassInOptimizeConfig) != null
                && MercuryUtil.getConfig(MercuryKey.zbkArcZipSwitchAndroid) != null);

        assertTrue(result.get() instanceof AppSwitchMatch);
        assertEquals(1, ConfigManager.getSwitchItem(ConfigKeys.ClassInOptimizeCom).match);
        assertEquals("on", ConfigManager.getSwitchItem(ConfigKeys.ClassInOptimizeCom).val);
        // An item the server marks invalid (match -1) is not kept.
        assertEquals(0, ConfigManager.getItem(ConfigKeys.arcBackgroudUpload).match);
        // The Arc zip switch matched, so its config was fetched as well.
        assertEquals("zip-on", MercuryUtil.getConfig(MercuryKey.zbkArcZipSwitchAndroid));

        ClassInOptSwitch.loadClassInOptValues();
        assertTrue(ClassInOptSwitch.isClassStepEnabled());
    }

    @Test
    public void failedPreClassFetchReportsTheError() throws Exception {
        server.fail("/appswitchmatch", 500, "busy");

        RequestUtil.fetchPreClassSwitches(RuntimeEnvironment.getApplication(), callback());
        SignIn.waitFor(() -> result.get() != null);

        assertTrue(String.valueOf(result.get()), result.get() instanceof NetError);
    }

    @Test
    public void inClassFetchSendsTheLessonsFileProtocolsAndKeepsItsSwitches() throws Exception {
        server.hold("/appswitchmatch", new JSONObject()
                .put("ClassInOptimizeCom", new JSONObject().put("match", 1)));

        RequestUtil.fetchInClassSwitches(RuntimeEnvironment.getApplication(), callback(), 11L, 22L, 3L);
        SignIn.waitFor(() -> result.get() != null && asked("/mercuryconfigs"));

        ApiServer.Received request = server.requests().stream()
                .filter(r -> r.path.equals("/appswitchmatch")).findFirst().get();
        assertEquals("11", request.params.get("webFileProtocol"));
        assertEquals("22", request.params.get("webFileProtocol2"));
        assertNotNull(ConfigManager.getSwitchItem(ConfigKeys.ClassInOptimizeCom));
        assertEquals(1, ConfigManager.getSwitchItem(ConfigKeys.ClassInOptimizeCom).match);
    }

    @Test
    public void oldInClassFetchKeepsTheFileProtocolSwitch() throws Exception {
        server.hold("/appswitchmatch", new JSONObject()
                .put("IsCloseWebFileProtocol", new JSONObject().put("match", 1).put("val", "closed")));

        RequestUtil.fetchInClassOldSwitches(RuntimeEnvironment.getApplication(), 11L, 22L, 33L);
        SignIn.waitFor(() -> ConfigManager.getItem(ConfigKeys.IsCloseWebFileProtocol).match == 1);

        ApiServer.Received request = server.requests().stream()
                .filter(r -> r.path.equals("/appswitchmatch")).findFirst().get();
        assertEquals("33", request.params.get("webFileProtocol3"));
        assertEquals(1, ConfigManager.getItem(ConfigKeys.IsCloseWebFileProtocol).match);
        assertEquals("closed", ConfigManager.getItem(ConfigKeys.IsCloseWebFileProtocol).val);
    }

    @Test
    public void reduceBufferSwitchIsStoredRaw() throws Exception {
        server.hold("/mercuryconfig", new JSONObject().put("val", "{\"reduce\":1}"));

        RequestUtil.fetchReduceBufferSwitch();
        SignIn.waitFor(() -> !android.text.TextUtils.isEmpty(
                app.prefs3.PrefsFacade.getString("mercury_key_reduceBufferSwitchAndroid")));

        assertEquals("{\"reduce\":1}", app.prefs3.PrefsFacade.getString("mercury_key_reduceBufferSwitchAndroid"));
        assertEquals("reduceBufferSwitchAndroid", server.requests().stream()
                .filter(r -> r.path.equals("/mercuryconfig")).findFirst().get().params.get("keys"));
    }
}
