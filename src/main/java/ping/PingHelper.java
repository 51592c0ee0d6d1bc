package ping;

/** Reaches the network probe as PingHelper.NetworkChecker. */
public final class PingHelper {
    public static final ping.NetworkChecker.Detector NetworkChecker = ping.NetworkChecker.Detector.INSTANCE;

    private PingHelper() {
    }
}
