package session;

/** The live lesson that statistics are being taken for now; -1 ids and disabled when none. */
public final class StatSession {
    private static final StatSession SESSION = new StatSession();

    public volatile long lessonId = -1;
    public volatile long courseId = -1;
    public volatile boolean enabled;

    private StatSession() {
    }

    public static StatSession getSession() {
        return SESSION;
    }
}
