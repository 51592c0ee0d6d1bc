/*
 * Single-method callback taking an integer status and a message string.
 */
package app.stream;

/**
 * 流更新回调。
 */
public interface StreamUpdateListener {
    void onStreamUpdate(int status, String message);
}
