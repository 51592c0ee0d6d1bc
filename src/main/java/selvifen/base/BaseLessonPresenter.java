/*
 * Generic presenter base for a lesson screen that holds the parameters T and the lesson model E
 * given to its constructor, with getters for both. Its lifecycle, playback, JSON message and
 * permission hooks are empty, so subclasses override only the ones they need. playbackTime,
 * playState, signo and msgId are public fields with no accessors.
 */
package selvifen.base;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.live.plugin.livetest.playback.PlayBackLiveTestPresenter;

import org.json.JSONObject;

/**
 * Base class of mvp in selvifen
 */
public class BaseLessonPresenter<T extends SelviFenParams,E extends LessonData> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays -1 until setState assigns a value.
     */
    protected int state = -1;

    protected T params;

    protected E model;

    public long playbackTime;

    public int playState;

    /** The signal number and message id of the classroom message being handled. */
    public int signo;

    public long msgId;

    public BaseLessonPresenter(T params, E data){
        this.params = params;
        this.model = data;
    }

    public void onCreate(){}

    public void onDestroy(){}

    public void onResume(){}

    public void onPause(){}

    public void onStop(){}

    public T getParams() {
        return params;
    }

    public E getModel() {
        return model;
    }

    public void setState(int state){
        this.state = state;
    }

    public void onPlaybackEvent(PlayBackLiveTestPresenter.VisibilityListener listener) {

    }

    public void onJsonMessage(JSONObject jsonObject) {

    }

    public void onInvalidData(Object data) {
        throw new NullPointerException();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

}
