package com.dradenor.yike.mvp.video.monitor;

import java.util.concurrent.CopyOnWriteArrayList;

import evtelin.AudioRecordListener;
import player.stream.SoundLevelBean;

/**
 * Hands each microphone event of the stream engine on to every registered listener.
 */
public class AudioRecordListenerAdapter implements AudioRecordListener {

    private final CopyOnWriteArrayList<AudioRecordListener> listeners = new CopyOnWriteArrayList<>();

    /** Adds the listener (once) and returns this adapter, the listener to give the engine. */
    public AudioRecordListener register(AudioRecordListener listener) {
        if (listener != null && listener != this) {
            listeners.addIfAbsent(listener);
        }
        return this;
    }

    public void unregister(AudioRecordListener listener) {
        listeners.remove(listener);
    }

    public void releaseAll() {
        listeners.clear();
    }

    @Override
    public void onAudioRecordCallback(byte[] data, int channels, int sampleRate, int encoding, int source, String streamId) {
        for (AudioRecordListener listener : listeners) {
            listener.onAudioRecordCallback(data, channels, sampleRate, encoding, source, streamId);
        }
    }

    @Override
    public void onStartSucess() {
        for (AudioRecordListener listener : listeners) {
            listener.onStartSucess();
        }
    }

    @Override
    public void onStartError(String streamId) {
        for (AudioRecordListener listener : listeners) {
            listener.onStartError(streamId);
        }
    }

    @Override
    public void onOthersSoundLevel(SoundLevelBean[] itemList) {
        for (AudioRecordListener listener : listeners) {
            listener.onOthersSoundLevel(itemList);
        }
    }

    @Override
    public void onSelfSoundLevel(String streamId, float level) {
        for (AudioRecordListener listener : listeners) {
            listener.onSelfSoundLevel(streamId, level);
        }
    }
}
