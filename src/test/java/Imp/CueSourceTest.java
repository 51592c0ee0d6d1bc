package Imp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CueSourceTest {
    @Test
    public void failedRequestsReachTheWatchersWhosePatternsTakeTheUrl() {
        final List<String> seen = new ArrayList<>();
        Lock2 all = new Lock2() {
            @Override
            public void onResult(boolean success, NetMonitorResult result) {
                seen.add("all:" + success);
            }
        };
        Lock2 api = new Lock2() {
            @Override
            public void onResult(boolean success, NetMonitorResult result) {
                seen.add("api:" + result.getExtData());
            }
        };
        CueSource.getInstance().register(new String[]{"([\\s\\S]*)"}, null, all);
        CueSource.getInstance().register(new String[]{"https://api\\.example/.*"}, new String[]{".*/ping"}, api);
        CueSource.getInstance().report(false, new NetMonitorResult("https://api.example/user", 500, 12, ""));
        CueSource.getInstance().report(true, new NetMonitorResult("https://api.example/ping", 200, 3, null));
        CueSource.getInstance().report(true, new NetMonitorResult("", 200, 1, "empty"));
        assertEquals(4, seen.size());
        assertEquals("all:false", seen.get(0));
        assertEquals("api:url=https://api.example/user, code=500, cost=12ms", seen.get(1));
        assertEquals("all:true", seen.get(2));
        assertEquals("all:true", seen.get(3));
    }
}
