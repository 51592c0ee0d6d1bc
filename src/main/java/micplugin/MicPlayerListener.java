package micplugin;

import android.graphics.Bitmap;

/** What the mic player handler asks of the live room's video. */
public interface MicPlayerListener {
    void screenShot(Bitmap bitmap, long duration);

    void hideLoadingViewAndTeacherDefaultIcon();
}
