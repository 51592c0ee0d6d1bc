package com.dradenor.yike.mvp.aioral.video;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The oral page's process ends once the page is gone and its video handoff has settled, or when
 * the handoff times out; never twice.
 */
public class AiOralVideoHandoffExitGateTest {
    private int kills;
    private final List<Function0<Unit>> timeouts = new ArrayList<>();

    private AiOralVideoHandoffExitGate gate() {
        return new AiOralVideoHandoffExitGate(() -> {
            kills++;
            return Unit.INSTANCE;
        }, (delay, action) -> {
            assertEquals(5000L, delay.longValue());
            timeouts.add(action);
            return Unit.INSTANCE;
        }, 5000L);
    }

    @Test
    public void thePageGoneWithTheHandoffAcceptedEndsTheProcessOnce() {
        AiOralVideoHandoffExitGate gate = gate();
        gate.onHandoffStarted("t1");
        gate.onPageDestroyed();
        assertEquals(0, kills);
        assertEquals(1, timeouts.size());
        // Another task's answer is not this one's.
        gate.onHandoffAccepted("t2");
        assertEquals(0, kills);
        gate.onHandoffAccepted("t1");
        assertEquals(1, kills);
        timeouts.get(0).invoke();
        gate.onPageDestroyed();
        assertEquals(1, kills);
    }

    @Test
    public void aHandoffThatNeverSettlesEndsWithTheTimeout() {
        AiOralVideoHandoffExitGate gate = gate();
        gate.onHandoffStarted("t1");
        gate.onPageDestroyed();
        gate.onPageDestroyed();
        assertEquals(1, timeouts.size());
        timeouts.get(0).invoke();
        assertEquals(1, kills);
    }

    @Test
    public void withoutAHandoffThePageGoneEndsItAtOnce() {
        AiOralVideoHandoffExitGate gate = gate();
        gate.onHandoffStarted("t1");
        gate.onHandoffNotRequired("t1");
        assertEquals(0, kills);
        gate.onPageDestroyed();
        assertEquals(1, kills);
        assertEquals(0, timeouts.size());
    }
}
