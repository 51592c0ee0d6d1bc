package com.baidu.homework.common.utils;

/** A value made by its Creator the first time it is asked for, and kept from then on. */
public class DelayInitializer<T> {

    public interface Creator<T> {
        T create();
    }

    private final Creator<T> creator;
    private volatile T value;

    public DelayInitializer(Creator<T> creator) {
        this.creator = creator;
    }

    public T get() {
        T result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    result = creator.create();
                    value = result;
                }
            }
        }
        return result;
    }
}
