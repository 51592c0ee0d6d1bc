package signaldelay;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Which signal numbers have a consumer that delays them. */
public final class SignalMonitor {
    private static final Set<Integer> DELAYED = Collections.synchronizedSet(new HashSet<Integer>());

    private SignalMonitor() {
    }

    public static void markDelay(int sigNo) {
        DELAYED.add(sigNo);
    }
}
