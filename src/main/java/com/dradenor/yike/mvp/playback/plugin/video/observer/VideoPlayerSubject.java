package com.dradenor.yike.mvp.playback.plugin.video.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 回放播放器的被观察者：把播放位置告诉登记的观察者。
 */
public class VideoPlayerSubject {
    private static VideoPlayerSubject instance;
    private final List<VideoPlayerObserverAdapter> observers = new CopyOnWriteArrayList<>();

    public static synchronized VideoPlayerSubject getInstance() {
        if (instance == null) {
            instance = new VideoPlayerSubject();
        }
        return instance;
    }

    public void attach(VideoPlayerObserverAdapter observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(VideoPlayerObserverAdapter observer) {
        observers.remove(observer);
    }

    public void notifyTimeCount(int second) {
        for (VideoPlayerObserverAdapter observer : observers) {
            observer.onTimeCount(second);
        }
    }
}
