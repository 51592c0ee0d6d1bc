package interceptor;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.base.BaseApplication;
import com.syronix.airclass.live.plugin.lcs.dispatcher.RealSignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lcs.model.LcsModel;

/** The signal dispatcher's interceptor chain: a signal an interceptor consumes reaches no receiver. */
@RunWith(RobolectricTestRunner.class)
public class InterceptorChainTest {

    @After
    public void tearDown() {
        SignalMessageDispatcher.getInstance().release();
    }

    private static LcsModel signal(int sigNo) {
        LcsModel model = new LcsModel();
        model.sigNo = sigNo;
        model.data = "{}";
        return model;
    }

    @Test
    public void consumedSignalsStopAtTheChainAndOthersReachTheirReceivers() {
        BaseApplication.getBaseApplication().onCreateInit();
        SignalMessageDispatcher.getInstance().release();
        RealSignalMessageDispatcher dispatcher = new RealSignalMessageDispatcher();
        List<Integer> received = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        dispatcher.setReady(true);
        dispatcher.registerConsumer(40001, false, (model, from) -> received.add(model.sigNo));
        dispatcher.registerConsumer(40002, false, (model, from) -> received.add(model.sigNo));
        Interceptor watcher = model -> {
            seen.add(model.sigNo);
            return false;
        };
        // Added twice, it still runs once per signal.
        SignalMessageDispatcher.getInstance().addListener(watcher).addListener(watcher).addListener(model -> model.sigNo == 40001);

        dispatcher.dispatchMessage(signal(40001));
        dispatcher.dispatchMessage(signal(40002));

        assertEquals(Arrays.asList(40001, 40002), seen);
        assertEquals(Arrays.asList(40002), received);
    }
}
