package evtelin;

import android.view.SurfaceView;

public interface SurfaceResultCallback {

    /**
     * Receives a single view, unlike StreamResultCallback's array.
     */
    void createStreamResult(SurfaceView result);

    /**
     * Only StreamPlayerController passes failures on; the other holders of this callback leave it.
     */
    default void onFail(int code, String msg) {
    }

}
