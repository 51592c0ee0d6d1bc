// Stand-in for Glide's target (com.bumptech.glide.request.target.Target): what a load goes into;
// SIZE_ORIGINAL asks for the picture at its own size.
package com.bumptech.glide.request.target;

public interface Target<R> {
    int SIZE_ORIGINAL = Integer.MIN_VALUE;
}
