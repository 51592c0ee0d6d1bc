// Stand-in for the maker's Lottie fork (com.welralix.lottie.PFikckFn_2): the animation properties
// that a value callback can be set for, compared by identity.
package com.welralix.lottie;

import android.graphics.ColorFilter;

public final class PFikckFn_2 {
    /** The colour filter of a layer. */
    public static final ColorFilter qurcqakh = new ColorFilter();

    private PFikckFn_2() {
    }
}
