/*
 * Computes an animated value for a given progress by loading one reusable KeyframeBuilder with
 * frames, values and progress, then passing that builder to getValue. The base getValue ignores
 * the builder and returns the value set at construction, while a subclass that overrides getValue
 * receives the filled builder. setAnimation only stores a reference.
 */
package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import app.keyframe.BaseAnimation;

public class BaseKeyframeAnimation<T> {

    /**
     * A single builder is reused by every getValueAt call, so a builder kept after one call shows
     * the values of the next call.
     */
    private final KeyframeBuilder<T> keyframeBuilder = new KeyframeBuilder<>();

    @Nullable
    private BaseAnimation<?, ?> animation = null;

    @Nullable
    protected T value = null;

    public BaseKeyframeAnimation() {}

    public BaseKeyframeAnimation(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T getValue(KeyframeBuilder<T> builder) {
        return value;
    }

    /**
     * 빌더에 값을 채운 뒤 getValue 로 값을 구합니다.
     */
    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final T getValueAt(float startFrame, float endFrame, T startValue, T endValue,
                              float startProgress, float endProgress, float progress) {
        return getValue(keyframeBuilder.set(startFrame, endFrame, startValue,
                endValue, startProgress, endProgress, progress));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimation(@Nullable BaseAnimation<?, ?> animatable) {
        this.animation = animatable;
    }
}
