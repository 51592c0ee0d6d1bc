package com.dradenor.imp.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.net.Net;
import com.dradenor.imp.models.SubmitOrderExtraBean;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.Function;

import server.ApiServer;

/** The sale page's requests other than the payment check, through Net to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImpViewModelPageTest {
    @Rule
    public final AppSetUp app = new AppSetUp();
    private final ApiServer server = app.server;

    private static <T> T await(ImpViewModel viewModel, ImpViewModel.ImpUiEvent event,
                               Function<ImpViewModel.ImpUiState, T> read) throws InterruptedException {
        viewModel.dispatchEvent(event);
        SignIn.waitFor(() -> read.apply(viewModel.getUiStates().getValue()) != null);
        return read.apply(viewModel.getUiStates().getValue());
    }

    private ApiServer.Received sent(String path) {
        return server.requests().stream().filter(r -> r.path.equals(path)).findFirst().get();
    }

    @Test
    public void theConfigArrivesAndEndsLoadingWithAnEmptyVersionSentAsZero() throws Exception {
        ImpViewModel viewModel = new ImpViewModel();
        RequestConfigState state = await(viewModel, new ImpViewModel.ImpUiEvent.RequestConfig(
                "", 31, 41, 2, "ext", "pond", "3", "11"), ImpViewModel.ImpUiState::getNativeData);

        assertTrue(state instanceof RequestConfigSuccessState);
        assertFalse(viewModel.getUiStates().getValue().getLoading());
        ApiServer.Received request = sent("/imp/page/nativedata");
        assertEquals("0", request.params.get("pageVersion"));
        assertEquals("41", request.params.get("skuId"));
        assertEquals("3", request.params.get("gradeId"));
        assertEquals("11", request.params.get("provId"));
    }

    @Test
    public void aFailedLastPageRequestEndsInError() throws Exception {
        server.fail("/imp/page/lastpage", 5001, "无尾页");
        LastPCStatus status = await(new ImpViewModel(), new ImpViewModel.ImpUiEvent.RequestLastPage(null, 31),
                ImpViewModel.ImpUiState::getLastPageStatus);

        assertTrue(status instanceof LastPCStatus.ERR);
        assertEquals("31", sent("/imp/page/lastpage").params.get("pageId"));
    }

    @Test
    public void theOrderLinkComesWithTheOrderItWasAskedFor() throws Exception {
        server.hold("/imp/order/lpcurl", new JSONObject());
        SubmitOrderExtraBean order = new SubmitOrderExtraBean();
        LpcUrlStatus status = await(new ImpViewModel(), new ImpViewModel.ImpUiEvent.RequestLpcUrl(
                "task", "channel", "2001", "pv", "3", "sku", "act", "applet", order), ImpViewModel.ImpUiState::getLpcUrlStatus);

        assertTrue(status instanceof LpcUrlStatus.SUC);
        assertSame(order, ((LpcUrlStatus.SUC) status).getSubmitOrderExtraBean());
        ApiServer.Received request = sent("/imp/order/lpcurl");
        assertEquals("sku", request.params.get("skuId"));
        assertEquals("act", request.params.get("actId"));
        assertEquals("applet", request.params.get("appletTypeId"));
    }

    @Test
    public void thePageJsonIsAskedForThisApp() throws Exception {
        server.hold("/imp/page/pagejson", new JSONObject());
        PageJsonStatus status = await(new ImpViewModel(), new ImpViewModel.ImpUiEvent.RequestPageJson("ext", "pond", "31,32"),
                ImpViewModel.ImpUiState::getPageJsonStatus);

        assertTrue(status instanceof PageJsonStatus.SUC);
        ApiServer.Received request = sent("/imp/page/pagejson");
        assertEquals(AppInitializer.getAppId(), request.params.get("appId"));
        assertEquals("31,32", request.params.get("pageIds"));
    }
}
