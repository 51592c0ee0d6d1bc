/*
 * Models one animation segment: start and end values, a start frame with an optional end frame,
 * and either one interpolator or separate X and Y interpolators. Frames are turned into 0 to 1
 * progress lazily, using the composition's start frame and duration, and the result is cached.
 * containsProgress uses those bounds to tell whether this keyframe covers a given progress.
 * Numeric start and end values are unboxed once and then cached behind marker values. A keyframe
 * without a composition spans the whole 0 to 1 range.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

/**
 * 키프레임 데이터 모델.
 */
public class Keyframe<T> {

    /**
     * 시작 값.
     */
    @Nullable
    public final T startValue;
    /**
     * 종료 값.
     */
    @Nullable
    public T endValue;
    /**
     * 시작 프레임.
     */
    public final float startFrame;
    /**
     * 종료 프레임. null 이면 종료 진행률은 1 입니다.
     */
    @Nullable
    public Float endFrame;
    /**
     * Start Frame에서 End Frame까지의 시간 단위를 정의합니다.
     */
    @Nullable
    public final Interpolator interpolator;
    /**
     * X 좌표의 보간기.
     */
    @Nullable
    public final Interpolator xInterpolator;
    /**
     * Y 좌표의 보간기.
     */
    @Nullable
    public final Interpolator yInterpolator;

    /**
     * 진행률 계산에 쓰이는 composition. null 이면 진행률은 0~1 전체입니다.
     */
    @Nullable
    private final LottieComposition composition;

    // -3.9876458E6f 와 784923401 은 아직 캐시되지 않았음을 나타내는 값입니다.
    private float cachedStartFloat = -3.9876458E6f;
    private float cachedEndFloat = -3.9876458E6f;
    private int cachedStartInt = 784923401;
    private int cachedEndInt = 784923401;
    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one, and here it marks
     * progress that has not been computed yet.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;
    /**
     * Path control points start as null in every constructor and are only set by assigning these
     * public fields directly.
     */
    public PointF pathCp1 = null;
    public PointF pathCp2 = null;

    /**
     * Single-interpolator form, in which xInterpolator and yInterpolator stay null.
     */
    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Per-axis form, in which the shared interpolator stays null, so hasNoInterpolator is false
     * only if an axis interpolator is given.
     */
    public Keyframe(
            LottieComposition composition,
            @Nullable T startValue,
            @Nullable T endValue,
            @Nullable Interpolator xInterpolator,
            @Nullable Interpolator yInterpolator,
            float startFrame,
            @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Sets all three interpolators at once and can be called only from subclasses or this package.
     */
    protected Keyframe(
            LottieComposition composition,
            @Nullable T startValue,
            @Nullable T endValue,
            @Nullable Interpolator interpolator,
            @Nullable Interpolator xInterpolator,
            @Nullable Interpolator yInterpolator,
            float startFrame,
            @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Static keyframe with the same start and end value and no composition, so its progress is 0
     * to 1 and containsProgress is true for any progress in [0, 1) but false at exactly 1.
     */
    public Keyframe(T value) {
        composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        xInterpolator = null;
        yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        // These frames never reach the progress math, because a null composition makes both
        // progress getters return 0 and 1 early.
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Backs withValues and, like the single-value constructor, leaves out composition,
     * interpolators and real frames.
     */
    private Keyframe(T startValue, T endValue) {
        composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        interpolator = null;
        xInterpolator = null;
        yInterpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }

    /**
     * The range is half-open, with the start inclusive and the end exclusive. For example, a
     * keyframe ending at 0.5 and one starting at 0.5 cannot both contain 0.5.
     */
    public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        return progress >= this.getStartProgress() && progress < this.getEndProgress();
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        // The formula is (startFrame minus the composition start frame) divided by the duration in
        // frames. For example, start 0, duration 60 and startFrame 15 give 0.25, which is computed
        // once and then cached.
        if (startProgress == Float.MIN_VALUE) {
            startProgress =
                    (startFrame - composition.getStartFrame())
                            / composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            // A null endFrame stretches the keyframe to progress 1.
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                // Start progress plus the frame span over the duration. For example, 0.25 plus (30
                // − 15) / 60 gives 0.5. This call also fills the start-progress cache.
                float startProgress = getStartProgress();
                float endProgress = startProgress +
                        (endFrame - startFrame) / composition.getDurationFrames();
                this.endProgress = endProgress;
            }
        }
        return endProgress;
    }

    public float getStartFloatValue() {
        if (cachedStartFloat == -3.9876458E6f) {
            // The cast throws ClassCastException if T is not Float, and unboxing throws
            // NullPointerException if the value is null. After the first call the cached float is
            // returned.
            cachedStartFloat = (Float) startValue;
        }
        return cachedStartFloat;
    }

    public float getEndFloatValue() {
        if (cachedEndFloat == -3.9876458E6f) {
            cachedEndFloat = (Float) endValue;
        }
        return cachedEndFloat;
    }

    public int getStartIntValue() {
        if (cachedStartInt == 784923401) {
            // Works like the float getters: a non-Integer value throws ClassCastException and a
            // null value throws NullPointerException on the first call.
            cachedStartInt = (Integer) startValue;
        }
        return cachedStartInt;
    }

    public int getEndIntValue() {
        if (cachedEndInt == 784923401) {
            cachedEndInt = (Integer) endValue;
        }
        return cachedEndInt;
    }

    /**
     * @return 보간기가 하나도 없으면 true.
     */
    public boolean hasNoInterpolator() {
        return interpolator == null && xInterpolator == null && yInterpolator == null;
    }

    /**
     * The copy keeps only the two values, so its frames, interpolators and composition are lost
     * and its progress range becomes 0 to 1.
     */
    public Keyframe<T> withValues(T startValue, T endValue) {
        return new Keyframe<>(startValue, endValue);
    }

    @Override
    public String toString() {
        // The output leaves out the X and Y interpolators and the path control points.
        return "Keyframe{"
                + "startValue="
                + startValue
                + ", endValue="
                + endValue
                + ", startFrame="
                + startFrame
                + ", endFrame="
                + endFrame
                + ", interpolator="
                + interpolator
                + '}';
    }
}
