package evtelin;

/**
 * The name under which the stream controllers and their engine listeners reach the stream log
 * helper, common.AppLog.
 */
final class AppHolder {
    private AppHolder() {
    }

    static final class AppLog extends common.AppLog {
    }
}
