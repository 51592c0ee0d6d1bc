package evtelin;

import android.view.SurfaceView;

public interface StreamResultCallback {

    /**
     * Receives the views for one playStream call as an array.
     */
    void createStreamResult(SurfaceView[] result);

}
