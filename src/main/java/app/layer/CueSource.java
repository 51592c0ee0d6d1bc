package app.layer;

/**
 * The model of one layer as the composition describes it: its size, its solid colour (solid
 * layers) and the key of its bitmap (image layers).
 */
public class CueSource {
    private final float width;
    private final float height;
    private final int color;
    private final String imageKey;
    private final int opacity;

    public CueSource(float width, float height, int color, String imageKey, int opacity) {
        this.width = width;
        this.height = height;
        this.color = color;
        this.imageKey = imageKey;
        this.opacity = opacity;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getColor() {
        return color;
    }

    public String getImageKey() {
        return imageKey;
    }

    /** 0 to 100. */
    public int getOpacity() {
        return opacity;
    }
}
