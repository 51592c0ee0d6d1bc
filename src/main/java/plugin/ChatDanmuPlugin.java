package plugin;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One interface that the app uses in several roles; each implementation answers for its own
 * role and keeps the defaults of the others:
 * <ul>
 * <li>the user-behaviour SDK's settings (context, app key, report URL, device id, channel);</li>
 * <li>a screen's size adaptation (width-based, and the design size in dp);</li>
 * <li>a page that reloads when the plugin it shows changes;</li>
 * <li>the host of the sell bubble (its parent views, and whether the control bar shows).</li>
 * </ul>
 */
public interface ChatDanmuPlugin {
    default Context getContext() {
        return null;
    }

    default String getAuth() {
        return null;
    }

    default String getBaseUrl() {
        return null;
    }

    default String getCuid() {
        return null;
    }

    default String getChannel() {
        return null;
    }

    default boolean isBaseOnWidth() {
        return true;
    }

    default int getSizeInDp() {
        return 0;
    }

    default void onPluginChanged(AssetPathResolver pluginInfo) {
    }

    default ViewGroup getBubbleParentView() {
        return null;
    }

    default ViewGroup getRecommendParentView() {
        return null;
    }

    default boolean isControlbarShowing() {
        return false;
    }
}
