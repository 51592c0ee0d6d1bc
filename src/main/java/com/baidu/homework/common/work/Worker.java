package com.baidu.homework.common.work;

/** A piece of work that TaskUtils runs on a background thread or posts to the main thread. */
public abstract class Worker implements Runnable {
    public abstract void work();

    @Override
    public void run() {
        work();
    }
}
