/*
 * Base for overlays that subclasses attach with show and detach with hide.
 */
package app.ixbevex.ui;

import android.app.Activity;

public class LiveOverlayBase {

    public void show(Activity activity, String lessonId) {
        throw null;
    }

    public void hide() {
        throw null;
    }
}
