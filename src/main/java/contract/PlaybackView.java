package contract;

import android.widget.ImageView;

/** The playback page that the playback presenter drives ({@link view.PlaybackView}), with its sign icon. */
public interface PlaybackView extends view.PlaybackView {
    ImageView getIconView();
}
