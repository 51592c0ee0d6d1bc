package evtelin;

import android.view.SurfaceView;

public interface SurfaceResultCallback {

    /**
     * Receives a single view, unlike StreamResultCallback's array.
     */
    void createStreamResult(SurfaceView result);

}
