package playback;

import android.content.Context;
import android.media.AudioManager;

/**
 * Follows whether a player is playing: holds the audio focus while it plays, so other apps' audio
 * pauses, and gives it back when it pauses or is released.
 */
public class PlaybackStateTracker {
    private AudioManager audioManager;
    private boolean playing;
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
    };

    public void setPlaying(Context context, boolean playing) {
        if (this.playing == playing) {
            return;
        }
        this.playing = playing;
        if (playing) {
            if (context == null) {
                this.playing = false;
                return;
            }
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        } else {
            abandon();
        }
    }

    public void release() {
        playing = false;
        abandon();
    }

    private void abandon() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
            audioManager = null;
        }
    }
}
