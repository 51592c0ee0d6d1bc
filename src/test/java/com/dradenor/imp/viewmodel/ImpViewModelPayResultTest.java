package com.dradenor.imp.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.Net;
import com.dradenor.imp.models.Payresult;
import com.dradenor.imp.models.SubmitOrderExtraBean;

import org.json.JSONObject;
import app.config2.LiveCommonHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ApiServer;

/** The sale page's payment check, through Net to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImpViewModelPayResultTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication(app);
        LiveCommonHelper.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, true, true);
        ServerHostConfig.registerClient();
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        Net.init(app, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static NetPayResultStatus check(ImpViewModel viewModel, SubmitOrderExtraBean order) throws InterruptedException {
        viewModel.dispatchEvent(new ImpViewModel.ImpUiEvent.RequestPayResult(Payresult.Input.buildInput("order-7"), order));
        for (int i = 0; i < 500 && viewModel.getUiStates().getValue().getNetPayResultStatus() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return viewModel.getUiStates().getValue().getNetPayResultStatus();
    }

    @Test
    public void unpaidOrderEndsInError() throws Exception {
        NetPayResultStatus status = check(new ImpViewModel(), new SubmitOrderExtraBean());

        assertTrue(status instanceof NetPayResultStatus.ERR);
        assertEquals(ApiServer.UNPAID, ((NetPayResultStatus.ERR) status).getError().getErrorCode().getErrorNo());
        ApiServer.Received sent = server.requests().get(0);
        assertEquals("/imp/order/payresult", sent.path);
        assertEquals("order-7", sent.params.get("orderId"));
    }

    @Test
    public void paidOrderHandsTheOrderOn() throws Exception {
        server.hold("/imp/order/payresult", new JSONObject());
        SubmitOrderExtraBean order = new SubmitOrderExtraBean();

        NetPayResultStatus status = check(new ImpViewModel(), order);

        assertTrue(status instanceof NetPayResultStatus.SUC);
        assertSame(order, ((NetPayResultStatus.SUC) status).getSubmitOrderExtraBean());
    }
}
