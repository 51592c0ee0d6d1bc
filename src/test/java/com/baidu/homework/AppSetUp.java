package com.baidu.homework;

import android.app.Application;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.Net;
import com.syronix.airclass.serviceimpl.livecommon.LiveCommonServiceImpl;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.config2.LiveCommonHelper;
import server.ApiServer;

/**
 * Test helper: on a plain application, the parts of the start that the app's requests need (its
 * base, the live module with its stores, the net layer), with the host pointed at the server
 * stand-in. As a rule it starts its own server before each test and stops it after.
 */
public final class AppSetUp extends ExternalResource {
    public final ApiServer server = new ApiServer();

    @Override
    protected void before() throws IOException {
        withServer(server);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** As a rule: the app's own init (BaseApplication.onCreateInit), the host pointed at server, which stops after. */
    public static ExternalResource started(ApiServer server) {
        return new ExternalResource() {
            @Override
            protected void before() throws IOException {
                ServerHostConfig.setHost(server.start(0));
                BaseApplication.getBaseApplication().onCreateInit();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    public static void withServer(ApiServer server) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication(app);
        new LiveCommonServiceImpl().initMmkvStore(app);
        LiveCommonHelper.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, true, true);
        ServerHostConfig.registerClient();
        ServerHostConfig.setHost(server.start(0));
        Net.init(app, null);
    }
}
