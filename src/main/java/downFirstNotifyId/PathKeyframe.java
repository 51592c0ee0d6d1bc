package downFirstNotifyId;

import android.graphics.Path;
import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

import app.animation.Keyframe;

/**
 * A keyframe of a position that moves along a path: from its start point to its end point,
 * curved by the control points pathCp1 (after the start) and pathCp2 (before the end) when they
 * are set, else straight. updatePath builds the path again once the end point is known.
 */
public class PathKeyframe extends Keyframe<PointF> {
    private Path path;

    public PathKeyframe(LottieComposition composition, PointF startValue, PointF endValue,
                        Interpolator interpolator, float startFrame, Float endFrame) {
        super(composition, startValue, endValue, interpolator, startFrame, endFrame);
        updatePath();
    }

    public void updatePath() {
        if (startValue == null || endValue == null || startValue.equals(endValue.x, endValue.y)) {
            path = null;
            return;
        }
        Path newPath = new Path();
        newPath.moveTo(startValue.x, startValue.y);
        if (pathCp1 != null && pathCp2 != null) {
            newPath.cubicTo(startValue.x + pathCp1.x, startValue.y + pathCp1.y,
                    endValue.x + pathCp2.x, endValue.y + pathCp2.y, endValue.x, endValue.y);
        } else {
            newPath.lineTo(endValue.x, endValue.y);
        }
        path = newPath;
    }
}
