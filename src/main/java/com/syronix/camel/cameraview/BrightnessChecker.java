package com.syronix.camel.cameraview;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BrightnessChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否处在黑暗环境 0 不黑 1 黑
     * @param data   the luminance data
     * @param stride not used by the check
     * @param width  the width
     * @param height the height
     * @return 1 if dark, otherwise 0
     */
    public static int checkDarkness(byte[] data, int stride, int width, int height) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{data, Integer.valueOf(stride), Integer.valueOf(width), Integer.valueOf(height)}, null, changeQuickRedirect, true, 22387, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Only the first width*height bytes are read, bounded by the array length. Any bytes
        // beyond that are ignored.
        int limit = width * height;
        int size = Math.min(data.length, limit);
        // Aims for about 100 evenly spaced samples, e.g. 640x480 = 307200 bytes gives a step of
        // 3072. Under 100 bytes every byte is sampled.
        int pixelStride = size / 100;
        if (pixelStride <= 0) {
            pixelStride = 1;
        }
        long sum = 0;
        for (int i = 0; i < size; i += pixelStride) {
            // The mask turns a signed byte into 0 to 255.
            int luminance = data[i] & 0xFF;//可见光光度
            sum += luminance;
        }
        // The divisor is floor(size / pixelStride), which can be one less than the number of
        // samples taken. For example, 301 bytes at step 3 gives 101 samples divided by 100. Empty
        // data divides by zero and throws ArithmeticException.
        long avg = sum / (size / pixelStride);
        //当检测得到的样本点平均值小于32时即足够黑暗
        return avg < 32 ? 1 : 0;
    }
}
