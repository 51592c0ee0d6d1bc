package com.baidu.homework.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay channels other than study coins: WeChat and QQ are not installed on this device, Alipay
 * answers unpaid, the 一网通 page is opened for its result, and WeChat's later answer reaches the
 * payer's handler.
 */
@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {
    private Activity activity;
    private final List<Message> messages = new ArrayList<>();
    private final List<int[]> statuses = new ArrayList<>();
    private Handler handler;

    @Before
    public void openPayer() {
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        PayInstance.getInstance().setPayCallBackI((status, detail) -> statuses.add(new int[]{status, detail}));
    }

    @org.junit.After
    public void dropThePayer() {
        PayInstance.getInstance().setPayCallBackI(null);
    }

    @Test
    public void weChatPayWithoutWeChatReportsItMissing() {
        PayInstance.getInstance().payByWeixin(activity, handler, "{\"appid\":\"a\"}", PaySource.PAY_MONTH);
        assertEquals(1, statuses.size());
        assertEquals(3, statuses.get(0)[0]);
        assertEquals(0, statuses.get(0)[1]);
        assertEquals(0, messages.size());
    }

    @Test
    public void weChatsAnswerReachesTheLastPayer() {
        PayInstance.getInstance().payByWeixin(activity, handler, "{}", PaySource.PAY_MONTH);
        BaseResp resp = new BaseResp() {
        };
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        PayInstance.getInstance().handleWXPayResult(resp);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, messages.size());
        assertEquals(PayInstance.WEIXIN, messages.get(0).what);
        assertEquals(PaySource.PAY_MONTH.getPos(), messages.get(0).arg1);
        assertSame(resp, messages.get(0).obj);
    }

    @Test
    public void alipayAnswersUnpaidToThePayersHandler() throws Exception {
        PayInstance.getInstance().payByAliPay(activity, handler, "order=1", PaySource.PAY_MONTH);
        SignIn.waitFor(() -> !messages.isEmpty());

        assertEquals(PayInstance.ZHIFUBAO, messages.get(0).what);
        assertEquals(PayTask.UNPAID, messages.get(0).obj);
    }

    @Test
    public void qqWalletWithoutQqReportsAFailure() {
        PayInstance.getInstance().payByQQWallet(activity, handler, "{\"tokenId\":\"t\"}", PaySource.PAY_MONTH);
        assertEquals(1, statuses.size());
        assertEquals(1, statuses.get(0)[0]);
        assertEquals(PayInstance.QQWALLET, statuses.get(0)[1]);
    }

    @Test
    public void netComPayOpensItsPostPageForAResult() throws Exception {
        PayInstance.getInstance().payByNetCom(activity, handler,
                new JSONObject().put("uri", "https://pay.example/cmb").put("params", "order=5").toString(), PaySource.PAY_MONTH, 77);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(page);
        assertEquals(77, page.requestCode);
        assertEquals("order=5", page.intent.getStringExtra("postParam"));

        // Without an address no page opens.
        PayInstance.getInstance().payByNetCom(activity, handler, "{\"params\":\"order=5\"}", PaySource.PAY_MONTH, 77);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
