package homestate;

import com.baidu.homework.common.net.model.v1.HomePageAbconf;

/** The home page's A/B choice (web page or native list, and its url) last set by the app. */
public final class StateStore {
    public static final StateStore instance = new StateStore();

    private volatile HomePageAbconf config;

    private StateStore() {
    }

    public void update(HomePageAbconf abconf) {
        config = abconf;
    }

    /** The choice last set, or null before one is. */
    public HomePageAbconf current() {
        return config;
    }
}
