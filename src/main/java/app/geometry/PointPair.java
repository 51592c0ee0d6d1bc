package app.geometry;

/**
 * An x, y pair of pixel values that a ValueAnimator moves between (a size or a position).
 */
public class PointPair {
    public final int x;
    public final int y;

    public PointPair(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
