package playbackinfo;

import android.content.Intent;

import lessoninfo.PageModel;

/** Reads a playback's download page data from the intent that opened it. */
public class PlaybackInfoBuilder extends PageModel {
    public static PlaybackInfoBuilder fromIntent(Intent intent) {
        PlaybackInfoBuilder info = new PlaybackInfoBuilder();
        info.readFrom(intent);
        return info;
    }
}
