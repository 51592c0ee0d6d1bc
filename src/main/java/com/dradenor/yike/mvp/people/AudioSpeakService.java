package com.dradenor.yike.mvp.people;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;

import java.util.concurrent.LinkedBlockingQueue;

import controller.ComponentProvider;

/**
 * 播放下发的 PCM 音频：数据排队交给播放线程写入 AudioTrack；带结束标记的一段写完后回调播完。
 */
public class AudioSpeakService extends AbsComponentService implements IAudioSpeakService {
    public static final int SAMPLE_RATE = 16000;

    private PcmTrack track;
    private IAudioPlayListener listener;

    public AudioSpeakService(ComponentProvider provider) {
        super(provider);
    }

    @Override
    public void initPlayAudio(IAudioPlayListener listener) {
        this.listener = listener;
        if (track != null) {
            track.release();
        }
        track = new PcmTrack(new PcmTrack.Callback() {
            @Override
            public void onSegmentEnd() {
                if (AudioSpeakService.this.listener != null) {
                    AudioSpeakService.this.listener.endPlayPeopleCall();
                }
            }

            @Override
            public void onError() {
                if (AudioSpeakService.this.listener != null) {
                    AudioSpeakService.this.listener.endPlayErrorCall();
                }
            }
        });
    }

    @Override
    public void initPlayAudioNoEngin(IAudioPlayListener listener) {
        if (track == null) {
            initPlayAudio(listener);
            return;
        }
        this.listener = listener;
        track.flush();
    }

    @Override
    public void appendPlayData(byte[] data, boolean isEnd) {
        if (track != null) {
            track.append(data, isEnd);
        }
    }

    @Override
    public void stopPlayerAudio() {
        if (track != null) {
            track.flush();
        }
    }

    @Override
    public void pausePlayerAudio() {
        if (track != null) {
            track.pause();
        }
    }

    @Override
    public void resumePlayerAudio() {
        if (track != null) {
            track.resume();
        }
    }

    @Override
    public void release() {
        super.release();
        if (track != null) {
            track.release();
            track = null;
        }
        listener = null;
    }

    /**
     * 16 kHz mono PCM on an AudioTrack, fed by one writer thread. The end of a segment is told on
     * the main thread once its last chunk has been written.
     */
    public static class PcmTrack {
        public interface Callback {
            void onSegmentEnd();

            void onError();
        }

        private static final byte[] END = new byte[0];
        private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Callback callback;
        private AudioTrack audioTrack;
        private Thread writer;
        private volatile boolean released;

        public PcmTrack(Callback callback) {
            this.callback = callback;
        }

        private synchronized AudioTrack track() {
            if (audioTrack == null && !released) {
                int minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                audioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                        .setAudioFormat(new AudioFormat.Builder().setSampleRate(SAMPLE_RATE)
                                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                        .setBufferSizeInBytes(Math.max(minBuffer, 4096))
                        .build();
                audioTrack.play();
            }
            return audioTrack;
        }

        public synchronized void append(byte[] data, boolean isEnd) {
            if (released) {
                return;
            }
            if (data != null && data.length > 0) {
                queue.offer(data);
            }
            if (isEnd) {
                queue.offer(END);
            }
            if (writer == null) {
                writer = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        writeLoop();
                    }
                }, "pcm-track");
                writer.start();
            }
        }

        private void writeLoop() {
            while (!released) {
                byte[] chunk;
                try {
                    chunk = queue.take();
                } catch (InterruptedException e) {
                    return;
                }
                if (chunk == END) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!released) {
                                callback.onSegmentEnd();
                            }
                        }
                    });
                    continue;
                }
                try {
                    AudioTrack t = track();
                    if (t != null) {
                        t.write(chunk, 0, chunk.length);
                    }
                } catch (RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!released) {
                                callback.onError();
                            }
                        }
                    });
                }
            }
        }

        /** Drops what is queued and not yet played. */
        public synchronized void flush() {
            queue.clear();
            if (audioTrack != null) {
                audioTrack.pause();
                audioTrack.flush();
                audioTrack.play();
            }
        }

        public synchronized void pause() {
            if (audioTrack != null) {
                audioTrack.pause();
            }
        }

        public synchronized void resume() {
            if (audioTrack != null) {
                audioTrack.play();
            }
        }

        public synchronized void release() {
            released = true;
            queue.clear();
            if (writer != null) {
                writer.interrupt();
                writer = null;
            }
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
        }
    }
}
