package ping;

import java.nio.charset.StandardCharsets;

/** Payloads of the long link's ping frames. */
public final class PingUtils {
    private PingUtils() {
    }

    /** A ping carries the last measured ping-pong round trip in ms, as decimal text. */
    public static byte[] createPing(int lastPingPongMs) {
        return String.valueOf(lastPingPongMs).getBytes(StandardCharsets.US_ASCII);
    }
}
