package com.dradenor.yike.mvp.plugin.aibanxue;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one network audio at a time for the AI companion's pages, prepared off the main thread;
 * a new url stops the one playing. The listener hears start, end and failure.
 */
public class AsyncPlayControllerProxy {
    private final Context context;
    private MediaPlayer player;

    public AsyncPlayControllerProxy(Context context) {
        this.context = context.getApplicationContext();
    }

    public void playUrl(String url, AiBxAudioPlayListener listener) {
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        mediaPlayer.setOnPreparedListener(mp -> {
            if (mp != player) {
                return;
            }
            mp.start();
            if (listener != null) {
                listener.onStart();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onComplete();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onError("what=" + what + " extra=" + extra);
            }
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, android.net.Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    public void stop() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException ignored) {
                // Not prepared yet: nothing to stop.
            }
            player.release();
            player = null;
        }
    }

    public void release() {
        stop();
    }
}
