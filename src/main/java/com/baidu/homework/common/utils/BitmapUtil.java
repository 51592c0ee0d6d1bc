package com.baidu.homework.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Bitmap decoding with size limits, and encoding. */
public class BitmapUtil {
    /** Decodes the file scaled down by powers of two until it has at most maxPixels pixels. */
    public static Bitmap getThumbnailBitmapFromFile(File file, long maxPixels) {
        Point size = getBitmapSize(file.getAbsolutePath());
        int sample = 1;
        while ((long) (size.x / sample) * (size.y / sample) > maxPixels) {
            sample *= 2;
        }
        return decodeFile(file, sample);
    }

    /** Decodes the file scaled down by powers of two until it fits maxWidth x maxHeight. */
    public static Bitmap getThumbnailBitmapFromFile(File file, int maxWidth, int maxHeight) {
        Point size = getBitmapSize(file.getAbsolutePath());
        int sample = 1;
        while (size.x / sample > maxWidth || size.y / sample > maxHeight) {
            sample *= 2;
        }
        return decodeFile(file, sample);
    }

    private static Bitmap decodeFile(File file, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** Decodes encoded image data scaled down by powers of two until it fits maxWidth x maxHeight. */
    public static Bitmap getThumbnailBitmapFromData(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > maxWidth || bounds.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static Bitmap getBitmapFromRes(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Width and height of the image file, without decoding its pixels. */
    public static Point getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /** Writes the bitmap as JPEG of the given quality; false when that fails. */
    public static boolean writeToFile(Bitmap bitmap, File file, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            return false;
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /** A copy of the bitmap with every pixel of colour from turned into colour to. */
    public static Bitmap replaceColor(Bitmap bitmap, int from, int to) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == from) {
                pixels[i] = to;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
