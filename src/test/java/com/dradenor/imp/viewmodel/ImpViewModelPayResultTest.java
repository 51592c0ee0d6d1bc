package com.dradenor.imp.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.common.net.Net;
import com.dradenor.imp.models.Payresult;
import com.dradenor.imp.models.SubmitOrderExtraBean;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;

/** The sale page's payment check, through Net to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImpViewModelPayResultTest {
    @Rule
    public final AppSetUp app = new AppSetUp();
    private final ApiServer server = app.server;

    private static NetPayResultStatus check(ImpViewModel viewModel, SubmitOrderExtraBean order) throws InterruptedException {
        viewModel.dispatchEvent(new ImpViewModel.ImpUiEvent.RequestPayResult(Payresult.Input.buildInput("order-7"), order));
        SignIn.waitFor(() -> viewModel.getUiStates().getValue().getNetPayResultStatus() != null);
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
