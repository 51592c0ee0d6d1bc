// Stand-in for the maker's Lottie fork (com.welralix.lottie.i0i6): a parsed animation's frame range.
package com.welralix.lottie;

public class i0i6 {
    private final float startFrame;
    private final float endFrame;

    public i0i6(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /** The first frame. */
    public float pJXz() {
        return startFrame;
    }

    /** The number of frames. */
    public float e8c1m2() {
        return endFrame - startFrame;
    }
}
