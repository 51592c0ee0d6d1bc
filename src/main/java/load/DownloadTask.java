package load;

import android.graphics.Color;

/** The same look in a math live lesson (and its playback): dark text on a light panel. */
public class DownloadTask extends ChatDanmuPlugin {
    @Override
    public int panelColor() {
        return Color.parseColor("#F2FFFFFF");
    }

    @Override
    public int textColor() {
        return Color.parseColor("#333333");
    }

    @Override
    public int checkedColor() {
        return Color.parseColor("#1E88E5");
    }
}
