package app.keyframe;

import app.animation2.AnimatableValue;

/**
 * An animation whose value comes from a caller's value callback (set through a layer's
 * setValueCallback), asked afresh at the current progress on every read.
 */
public class CallbackColorFilter<A> extends BaseAnimation<A, A> {
    private final AnimatableValue<A> callback;

    @SuppressWarnings("unchecked")
    public CallbackColorFilter(AnimatableValue<?> callback) {
        this.callback = (AnimatableValue<A>) callback;
        this.callback.setAnimation(this);
    }

    @Override
    public A getValue() {
        return callback.getValueAt(0f, 0f, null, null, progress, progress, progress);
    }
}
