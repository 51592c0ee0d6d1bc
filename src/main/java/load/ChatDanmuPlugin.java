package load;

import android.graphics.Color;

/**
 * The look of the classroom's more panel and civilization dialog in a live lesson (and its
 * playback): light text on a dark panel, over the video.
 */
public class ChatDanmuPlugin {
    public int panelColor() {
        return Color.parseColor("#CC1F1F1F");
    }

    public int textColor() {
        return Color.WHITE;
    }

    /** The colour of the chosen clarity and of a switch that is on. */
    public int checkedColor() {
        return Color.parseColor("#FF7A2E");
    }
}
