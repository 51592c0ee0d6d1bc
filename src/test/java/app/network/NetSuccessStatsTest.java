package app.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import taltenex.TalteNexRecorder;
import zyb.okhttp3.cronet.succ.NetSucPerfEvent;

/** Finished requests are counted for their host in the success-rate store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetSuccessStatsTest {
    @Test
    public void finishedRequestsAreCountedPerHost() {
        NetSuccessStats.getInstance().recordRequest("https://stats.example/a", true);
        NetSuccessStats.getInstance().recordRequest("https://stats.example/b?x=1", false);

        List<NetSucPerfEvent> due = new ArrayList<>();
        TalteNexRecorder.create().queryEvents(3600, 2, due::addAll);
        assertEquals(1, due.size());
        assertEquals("stats.example", due.get(0).getHost());
        assertEquals(1, due.get(0).getSuc());
    }
}
