package livehost;

import android.view.ViewGroup;

/** Where a live-room plugin puts its views. */
public interface ViewHostContainer {
    /** The room's container for the plugin's view; null once the room's UI is gone. */
    ViewGroup getParetView();
}
