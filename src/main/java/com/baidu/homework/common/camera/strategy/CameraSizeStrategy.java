package com.baidu.homework.common.camera.strategy;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Preview: of the sizes whose aspect ratio is nearest the screen's (long side over short side),
 * the largest that is no larger than the screen, else the smallest of them. Picture: of the sizes
 * whose ratio is nearest the preview's, the largest.
 */
public class CameraSizeStrategy implements ICameraSizeStrategy {
    /** Ratios closer than this count as equal. */
    private static final double RATIO_TOLERANCE = 0.05;

    @Override
    public Camera.Size getPreviewSize(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return parameters.getPreviewSize();
        }
        int longSide = Math.max(screen.x, screen.y);
        int shortSide = Math.min(screen.x, screen.y);
        double target = shortSide == 0 ? 0 : longSide / (double) shortSide;
        double bestRatioGap = nearestRatioGap(sizes, target);
        Camera.Size best = null;
        Camera.Size smallest = null;
        for (Camera.Size size : sizes) {
            if (Math.abs(ratio(size) - target) > bestRatioGap + RATIO_TOLERANCE) {
                continue;
            }
            if (smallest == null || area(size) < area(smallest)) {
                smallest = size;
            }
            boolean fits = Math.max(size.width, size.height) <= longSide && Math.min(size.width, size.height) <= shortSide;
            if (fits && (best == null || area(size) > area(best))) {
                best = size;
            }
        }
        return best != null ? best : smallest;
    }

    @Override
    public Camera.Size getPictureSize(Camera.Parameters parameters, Camera.Size previewSize) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes == null || sizes.isEmpty()) {
            return parameters.getPictureSize();
        }
        double target = previewSize == null ? ratio(sizes.get(0)) : ratio(previewSize);
        double bestRatioGap = nearestRatioGap(sizes, target);
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (Math.abs(ratio(size) - target) <= bestRatioGap + RATIO_TOLERANCE
                    && (best == null || area(size) > area(best))) {
                best = size;
            }
        }
        return best;
    }

    private static double nearestRatioGap(List<Camera.Size> sizes, double target) {
        double gap = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            gap = Math.min(gap, Math.abs(ratio(size) - target));
        }
        return gap;
    }

    private static double ratio(Camera.Size size) {
        int shortSide = Math.min(size.width, size.height);
        return shortSide == 0 ? 0 : Math.max(size.width, size.height) / (double) shortSide;
    }

    private static long area(Camera.Size size) {
        return (long) size.width * size.height;
    }
}
