/*
 * Interface pairing a setup call, init, with its matching teardown call, release.
 */
package app.player.callback;

/**
 * 组件的初始化与释放生命周期。
 */
public interface Lifecycle2 {
    void init();

    void release();
}
