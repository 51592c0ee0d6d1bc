// Stand-in for the maker's Lottie fork (com.welralix.lottie._y_2): the drawable an animation's
// layers draw for, and the images they take from it. Nothing is rendered, so it holds no images.
package com.welralix.lottie;

import android.graphics.Bitmap;

public class _y_2 {

    /** The image asset with this id, or null when there is none. */
    public Bitmap jkfc(String id) {
        return null;
    }
}
