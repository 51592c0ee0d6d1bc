/*
 * Carries the inputs of one value lookup as a mutable holder: the keyframe's start and end frames
 * and values, its start and end progress, and the overall progress. set overwrites all of these
 * and returns the same instance, and the getters read them back.
 */
package app.animation;

import androidx.annotation.RestrictTo;

public class KeyframeBuilder<T> {

    private float startFrame;
    private float endFrame;

    private T startValue, endValue;

    private float startProgress, endProgress;
    private float progress;

    /**
     * 设置本次取值所需的帧、值与进度
     * @param startFrame 起始帧
     * @param endFrame 结束帧
     * @param startValue 起始值
     * @param endValue 结束值
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public KeyframeBuilder<T> set(float startFrame, float endFrame, T startValue,
                                  T endValue, float startProgress, float endProgress, float progress) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
        this.progress = progress;
        // Returning this lets getValueAt fill the builder and hand it to getValue in one
        // expression.
        return this;
    }

    public float getStartProgress() {
        return startProgress;
    }

    public T getStartValue() {
        return startValue;
    }

    public float getEndProgress() {
        return endProgress;
    }

    public float getProgress() {
        return progress;
    }

    public T getEndValue() {
        return endValue;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getEndFrame() {
        return endFrame;
    }
}
