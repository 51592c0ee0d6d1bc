package com.syronix.airclass.live.plugin.zenvino.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wave of a recording: a row of bars that follow the latest volumes. While it records it
 * reports the time recorded each second, and it ends the recording by itself at the longest time
 * a recording may take (60 s).
 */
public class VoiceLineWaveView extends View {
    /** The longest a recording may take, in milliseconds. */
    public static final long MAX_RECORD_MILLIS = 60_000L;
    private static final int BAR_COUNT = 24;
    private static final long TICK_MILLIS = 1000L;

    /** Told of the time recorded, and that the view ended the recording. */
    public interface StopRecordListener {
        void onRecordTime(long time);

        void stopRecord();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] volumes = new int[BAR_COUNT];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StopRecordListener stopRecordListener;
    private boolean recording;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long time = SystemClock.elapsedRealtime() - startTime;
            if (stopRecordListener != null) {
                stopRecordListener.onRecordTime(time);
            }
            if (time >= MAX_RECORD_MILLIS) {
                stopRecord();
                if (stopRecordListener != null) {
                    stopRecordListener.stopRecord();
                }
                return;
            }
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public VoiceLineWaveView(Context context) {
        this(context, null);
    }

    public VoiceLineWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF35C46B"));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStopRecordListener(StopRecordListener listener) {
        this.stopRecordListener = listener;
    }

    public void startRecord() {
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public void stopRecord() {
        recording = false;
        handler.removeCallbacks(tick);
        for (int i = 0; i < volumes.length; i++) {
            volumes[i] = 0;
        }
        invalidate();
    }


    /** Adds the newest volume (0 to 100) at the right end of the wave. */
    public void setVolume(int volume) {
        System.arraycopy(volumes, 1, volumes, 0, volumes.length - 1);
        volumes[volumes.length - 1] = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float step = width / (float) BAR_COUNT;
        paint.setStrokeWidth(step / 2);
        float middle = height / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            float half = Math.max(step / 4, middle * volumes[i] / 100f);
            float x = step * i + step / 2;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }
}
