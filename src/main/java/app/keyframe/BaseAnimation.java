package app.keyframe;

/**
 * An animated value of a layer: K is the keyframe type, A the value that drawing reads. The
 * progress runs from 0 to 1 over the animation.
 */
public abstract class BaseAnimation<K, A> {
    protected float progress;

    public abstract A getValue();
}
