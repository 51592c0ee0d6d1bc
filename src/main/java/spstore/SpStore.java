package spstore;

import com.tencent.mmkv.MMKV;

/** The app's own key-value store (one process), whose size the home screen reports. */
public final class SpStore {
    private SpStore() {
    }

    public static MMKV getStore() {
        return MMKV.mmkvWithID("sp_store", MMKV.SINGLE_PROCESS_MODE);
    }
}
