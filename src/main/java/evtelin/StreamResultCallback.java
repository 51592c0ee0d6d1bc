package evtelin;

import android.view.SurfaceView;

public interface StreamResultCallback {

    /**
     * Receives the views for one subscribeTeacherStreamAsync call as an array.
     */
    void onSuccess(SurfaceView[] result);

    void onFail(int code, String msg);

}
