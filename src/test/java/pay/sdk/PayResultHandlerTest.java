package pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.AppInfoImpl;
import com.baidu.homework.base.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import app.pay.PayCallback;
import paychannel.CueRegion;

/** Payments go through the pay channels to the SDK stand-ins, which answer unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayResultHandlerTest {
    private Activity activity;

    @Before
    public void setUp() {
        new AppInitializer(RuntimeEnvironment.getApplication(), new AppInfoImpl());
        PaySdk.init().setAutoCheck(false).init().checkTestMode().isInitialized().isDebugMode().start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private int[] pay(int channel) throws InterruptedException {
        final AtomicReference<int[]> outcome = new AtomicReference<>();
        PayResultHandler.getInstance().startPay(activity, "{\"order\":1}", channel, 4, new PayCallback() {
            @Override
            public void payStatus(int code, int errCode, String message) {
                outcome.set(new int[]{code, errCode});
            }
        });
        SignIn.waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void startChainTurnsOnEveryChannel() {
        PayConfig config = PayConfig.getInstance();
        assertEquals(true, config.isAliSupported() && config.isWeixinSupported() && config.isQqSupported());
    }

    @Test
    public void alipayLeftUnpaidIsReportedAsCancelled() throws Exception {
        int[] outcome = pay(1);
        assertNotNull(outcome);
        assertEquals(CueRegion.PAY_CANCEL.getPos(), outcome[0]);
        assertEquals(1, outcome[1]);
    }

    @Test
    public void anUnknownChannelIsRefused() throws Exception {
        int[] outcome = pay(99);
        assertEquals(CueRegion.PAY_NOT_SUPPORT_PAT.getPos(), outcome[0]);
        assertEquals(99, outcome[1]);
    }
}
