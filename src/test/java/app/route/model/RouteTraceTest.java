package app.route.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RouteTraceTest {

    private static Hop hop(int probes) {
        Hop hop = new Hop();
        hop.setSize(probes);
        return hop;
    }

    @Test
    public void onlyHopsThatAnsweredEveryProbeAreComplete() {
        RouteTrace trace = new RouteTrace();
        assertEquals(0, trace.countCompletedNodes());
        trace.getNodes().add(hop(3));
        trace.getNodes().add(hop(2));
        trace.getNodes().add(hop(3));
        trace.getNodes().add(hop(0));
        assertEquals(2, trace.countCompletedNodes());
    }
}
