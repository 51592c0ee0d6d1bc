package com.syronix.airclass.live.plugin.lcs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.SignIn;
import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import signal.LcsConsumerRegistry;

/** The debug service decodes the "data" it is started with and hands the signals to every registered consumer. */
@RunWith(RobolectricTestRunner.class)
public class LcsMsgCmdDebuggerIntentServiceTest {
    private final List<Object> received = new ArrayList<>();
    private final LcsConsumerRegistry consumer = new LcsConsumerRegistry() {
        @Override
        public void onMessage(RustSignalType signalType, List msgList) {
            super.onMessage(signalType, msgList);
            synchronized (received) {
                received.add(signalType);
                received.addAll(msgList);
            }
        }
    };

    @After
    public void tearDown() {
        LcsConsumerRegistry.getRegistry().remove(consumer);
    }

    private List<Object> start(Intent intent) throws InterruptedException {
        LcsConsumerRegistry.getRegistry().add(consumer);
        Robolectric.buildService(LcsMsgCmdDebuggerIntentService.class, intent).create().startCommand(0, 1);
        SignIn.waitFor(() -> {
            synchronized (received) {
                return !received.isEmpty();
            }
        });
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    @Test
    public void anEncodedArrayInTheUriIsSentAsOneSignalPerItem() throws Exception {
        Intent intent = new Intent().setData(Uri.parse("\"[@1{\\@1sig_no\\@1:51000}@1@2@1second@1]\""));
        assertEquals(Arrays.asList(RustSignalType.LCS_RUST, "{\"sig_no\":51000}", "second"), start(intent));
    }

    @Test
    public void aSingleSignalInTheDataExtraIsSentWhole() throws Exception {
        Intent intent = new Intent().putExtra("data", " \"{@1sig_no@1:7@2@1a@1:1}\" ");
        assertEquals(Arrays.asList(RustSignalType.LCS_RUST, "{\"sig_no\":7,\"a\":1}"), start(intent));
    }
}
