/*
 * A Glide bitmap transformation that scales an image to cover the target size while keeping its
 * aspect ratio, then cuts the target rectangle out of the scaled bitmap. All instances compare
 * equal and share one hash and one disk cache key, both taken from the class name, so Glide treats
 * any two of them as the same transformation.
 */
package app.imaging;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.graphics.Bitmap;

import cachekey.CacheKey;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.MessageDigest;

public class ScaleCropTransform extends BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String className = ScaleCropTransform.class.getName();
    /**
     * Class-name bytes fed to the disk cache key digest; CacheKey.CHARSET sets the encoding.
     */
    private final byte[] classNameBytes = className.getBytes(CacheKey.CHARSET);

    @Override
    public boolean equals(Object other) {
        return other instanceof ScaleCropTransform;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11047, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return this.className.hashCode();
    }

    // Scales the bitmap to cover width x height, then crops from the top-left corner.
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int width, int height) {
        Object[] objArr = {pool, bitmap, Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[4];
        clsArr[0] = BitmapPool.class;
        clsArr[1] = Bitmap.class;
        clsArr[2] = Integer.TYPE;
        clsArr[3] = Integer.TYPE;
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 11045, clsArr, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        float f = (float) sourceWidth;
        float scaleByWidth = ((float) width) / f;
        float f2 = (float) sourceHeight;
        int scaledHeight = Math.round(scaleByWidth * f2);
        // When scaling to the target width leaves the image too short, it scales to the target
        // height instead, and the width grows past the target. Example: a 200x100 source into
        // 50x50 gets height 25 from the width scale, which is below 50, so it becomes 100x50.
        if (scaledHeight < height) {
            scaledHeight = height;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round((((float) scaledHeight) / f2) * f), scaledHeight, true);
        } else {
            // Example: a 100x200 source into 50x50 scales to 50x100.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, scaledHeight, true);
        }
        // Both branches leave scaledHeight at least height, so the crop is exactly width x height;
        // the 100x50 example keeps its left 50 columns.
        return Bitmap.createBitmap(bitmap, 0, 0, width, Math.min(height, scaledHeight));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (!PatchProxy.proxy(new Object[]{messageDigest}, this, changeQuickRedirect, false, 11046, new Class[]{MessageDigest.class}, Void.TYPE).isSupported) {
            messageDigest.update(this.classNameBytes);
        }
    }
}
