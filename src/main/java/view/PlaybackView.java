package view;

import android.view.View;

import callback.LivePlayerWrapper;

/** The playback page as its presenter drives it: the player, progress, and the play states. */
public interface PlaybackView {
    LivePlayerWrapper getPlayerWrapper();

    /** The view that screenshots and class labels are taken from. */
    View getContentView();

    void onProgressUpdate(int current, int total);

    void setDuration(int duration);

    void showLoading();

    void showComplete();

    void showPlayingState();

    void showPausedState();

    void setPanelVisible(boolean visible);
}
