/*
 * Lifecycle contract with show, close and release steps for overlay entries.
 */
package app.livetest;

public interface OverlayEntry {

    /**
     * 显示
     */
    void show();

    /**
     * 隐藏
     */
    void close();

    /**
     * 释放
     */
    void release();
}
