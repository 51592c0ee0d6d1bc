package com.dradenor.yike.mvp.plugin.net.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dradenor.yike.mvp.plugin.net.checker.uitl.NetworkReceiver;
import com.dradenor.yike.mvp.plugin.net.input.NetRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import player.stream.StreamStats;

/** The teacher-stream check: a report every 5 s while running, none once paused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetCheckerImplTest {

    private static final class Request implements NetRequest {
        StreamStats next;

        @Override
        public StreamStats getStaticsReport() {
            return next;
        }

        @Override
        public void refreshRoom() {
        }

        @Override
        public void onShowNoWifiDia() {
        }
    }

    private static final class Callback implements INetCallback {
        final List<StreamStats> reports = new ArrayList<>();

        @Override
        public void qualityNotify(StreamStats streamStats) {
            reports.add(streamStats);
        }

        @Override
        public void onNetChange() {
        }
    }

    @Test
    public void theStreamIsReportedEveryFiveSecondsUntilPaused() {
        Request request = new Request();
        request.next = new StreamStats();
        request.next.packetLoss = 12;
        Callback callback = new Callback();
        NetCheckerImpl checker = new NetCheckerImpl(request, RuntimeEnvironment.getApplication());
        checker.setCallback(callback);

        checker.startChecker();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(0, callback.reports.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, callback.reports.size());
        assertSame(request.next, callback.reports.get(0));

        // No stats this round: the callback hears null.
        request.next = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, callback.reports.size());
        assertNull(callback.reports.get(1));

        checker.pauseCheckStream();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, callback.reports.size());
        checker.release();
    }

    @Test
    public void aConnectivityBroadcastReachesTheListenerAndOtherActionsDoNot() {
        int[] changes = {0};
        NetworkReceiver receiver = new NetworkReceiver(() -> changes[0]++);
        Application app = RuntimeEnvironment.getApplication();
        NetworkReceiver.register(app, receiver);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes[0]);

        receiver.onReceive(app, new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED"));
        receiver.onReceive(app, new Intent("some.other.ACTION"));
        assertEquals(2, changes[0]);

        NetworkReceiver.unRegister(app, receiver);
        // Unregistering twice is only logged.
        NetworkReceiver.unRegister(app, receiver);
    }
}
