package com.dradenor.yike.mvp.video;

import logging.Logger2;

/**
 * 播放器生命周期的保护：开关打开时，对播放器的操作与其释放串行执行，且操作里抛出的异常只记日志；
 * 开关关闭时直接执行。开关每次执行时才读取。
 */
public class PlayerLifecycleGuard {
    private static final Logger2 L = new Logger2("PlayerLifecycleGuard", true);

    public interface Switch {
        boolean isEnabled();
    }

    public interface Action<T> {
        T call();
    }

    private final Switch protectSwitch;
    private final Object lock = new Object();

    public PlayerLifecycleGuard(Switch protectSwitch) {
        this.protectSwitch = protectSwitch;
    }

    private boolean enabled() {
        return protectSwitch != null && protectSwitch.isEnabled();
    }

    public void run(final Runnable action) {
        call(new Action<Void>() {
            @Override
            public Void call() {
                action.run();
                return null;
            }
        });
    }

    /** The action's result; null when protection caught its failure. */
    public <T> T call(Action<T> action) {
        if (!enabled()) {
            return action.call();
        }
        synchronized (lock) {
            try {
                return action.call();
            } catch (RuntimeException e) {
                L.e("call", e);
                return null;
            }
        }
    }
}
