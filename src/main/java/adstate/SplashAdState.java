package adstate;

/** Whether the splash screen is loading its ad: 1 while it loads, 0 once it is done. */
public final class SplashAdState {
    public static volatile int loadStatus = 0;

    private SplashAdState() {
    }
}
