// Stand-in for Glide's bitmap transformation (com.bumptech.glide.load.resource.bitmap
// .BitmapTransformation): changes a loaded bitmap to the size it is shown at.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public abstract class BitmapTransformation implements Transformation<Bitmap> {

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    /** Adds what tells this transformation apart to a cache key. */
    public abstract void updateDiskCacheKey(MessageDigest messageDigest);

    /** Applies the transformation for the given shown size. */
    public final Bitmap apply(Bitmap source, int outWidth, int outHeight) {
        return transform(null, source, outWidth, outHeight);
    }
}
