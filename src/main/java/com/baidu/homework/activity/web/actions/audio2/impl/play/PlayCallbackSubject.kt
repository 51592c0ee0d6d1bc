/*
 * Fans playback events out to a list of IPlayCallback observers and is the subject FEMediaPlayer
 * reports through. Error and completion are final: after notifying, both clear the list, so the
 * subject is silent until observers are attached again. setCallback swaps every observer for one,
 * first sending onRelease to those being dropped.
 */
package com.baidu.homework.activity.web.actions.audio2.impl.play

import com.baidu.homework.activity.web.actions.audio2.impl.record.PlayError

class PlayCallbackSubject {
    /**
     * Kept in attach order; attach does not check for duplicates, so an observer added twice is
     * notified twice.
     */
    private val observers = ArrayList<IPlayCallback>()
    fun attach(observer: IPlayCallback) {
        observers.add(observer)
    }

    fun detach(observer: IPlayCallback) {
        observers.remove(observer)
    }

    fun notifyOnPrepared(duration: Int) {
        if (observers.isEmpty()) {
            return
        }
        for (observer in observers) {
            observer.onPrepared(duration)
        }
    }

    fun notifyOnPlayError(error: PlayError) {
        if (observers.isEmpty()) {
            return
        }
        // Iterates a copy, so an observer that detaches itself inside its callback does not change
        // the list being looped over.
        for (observer in java.util.ArrayList(observers)) {
            observer.onPlayError(error)
        }
        // Clearing after the loop means every observer gets the final event before the list
        // empties.
        release()
    }

    fun notifyOnPlayCompleted() {
        if (observers.isEmpty()) {
            return
        }
        for (observer in java.util.ArrayList(observers)) {
            observer.onPlayCompleted()
        }
        release()
    }

    fun notifyOnPlayStart(path: String?) {
        if (observers.isEmpty()) {
            return
        }
        for (observer in observers) {
            observer.onPlayStart(path)
        }
    }

    fun notifyOnPlayStop(path: String?) {
        if (observers.isEmpty()) return
        for (observer in observers) {
            observer.onPlayStop(path)
        }
    }

    fun notifyOnPlaying(time: Long, progress: Int) {
        if (observers.isEmpty()) return
        for (observer in observers) {
            observer.onPlaying(time, progress)
        }
    }

    fun notifyOnRelease() {
        if (observers.isEmpty()) return
        for (observer in observers) {
            observer.onRelease()
        }
    }

    fun release() {
        observers.clear()
    }

    /**
     * Old observers get onRelease before the clear, so they learn they are being dropped;
     * afterwards only the new observer remains.
     */
    fun setCallback(observer: IPlayCallback) {
        notifyOnRelease()
        observers.clear()
        observers.add(observer)
    }
}
