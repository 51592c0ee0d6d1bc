/*
 * Single-method callback interface with a no-argument onShowing hook.
 */
package app.lecture;

/**
 * 屏幕中显示时被回调。
 */
public interface ShowingListener {
    void onShowing();
}
