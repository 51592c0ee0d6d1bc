package taltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import zyb.okhttp3.cronet.succ.NetSucPerfEvent;

public class TalteNexRecorderTest {
    private static List<NetSucPerfEvent> query(TalteNexStore store, long afterSeconds, int limit) {
        List<NetSucPerfEvent> out = new ArrayList<>();
        store.queryEvents(afterSeconds, limit, out::addAll);
        return out;
    }

    @Test
    public void requestsAreSummedPerHostAndHandedOutOnceTheyReachTheLimit() {
        TalteNexStore store = TalteNexRecorder.create();
        store.addEvent(NetSucPerfEvent.create("a.test", true));
        store.addEvent(NetSucPerfEvent.create("b.test", true));
        NetSucPerfEvent sum = store.addEvent(NetSucPerfEvent.create("a.test", false));
        assertEquals(2, sum.getTotal());
        assertEquals(1, sum.getSuc());

        List<NetSucPerfEvent> due = query(store, 3600, 2);
        assertEquals(1, due.size());
        assertEquals("a.test", due.get(0).getHost());
        // a.test was handed out and starts again; b.test is still waiting
        assertTrue(query(store, 3600, 2).isEmpty());
        assertTrue(store.isCollected(NetSucPerfEvent.create("b.test", true)));
        assertFalse(store.isCollected(NetSucPerfEvent.create("b.test", true)));
    }

    @Test
    public void aRecordOlderThanTheIntervalIsHandedOutWhateverItsCount() {
        TalteNexStore store = TalteNexRecorder.create();
        store.addEvent(NetSucPerfEvent.create("old.test", true));
        List<NetSucPerfEvent> due = query(store, 0, 50);
        assertEquals(1, due.size());
        assertEquals(1, due.get(0).getTotal());
    }
}
