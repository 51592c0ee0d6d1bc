package homeui;

import com.baidu.homework.common.net.model.v1.HomePageAbconf;

import homestate.StateStore;

/** Sets the home page's A/B choice; the home state reads it from the same store. */
public final class HomeAbConfigStore {
    public static final HomeAbConfigStore INSTANCE = new HomeAbConfigStore();

    private HomeAbConfigStore() {
    }

    public void setConfig(HomePageAbconf abconf) {
        StateStore.instance.update(abconf);
    }
}
