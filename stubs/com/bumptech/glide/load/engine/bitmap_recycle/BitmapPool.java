// Stand-in for Glide's bitmap pool (com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool):
// where transformations may take and return bitmaps; this loader keeps none.
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface BitmapPool {
}
