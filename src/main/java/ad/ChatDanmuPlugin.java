package ad;

import android.view.ViewGroup;

/** What the live-room ad view needs from its room: where to show, and a note of each ad played. */
public interface ChatDanmuPlugin {
    /** The container the ad is shown in; null when the room has none now. */
    ViewGroup getParentView();

    void played(String adUrl);
}
