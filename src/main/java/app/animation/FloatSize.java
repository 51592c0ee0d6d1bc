/*
 * Holds a mutable width and height that default to 1 by 1, compares them with exact float equality
 * in hasSize, and prints them as width "x" height.
 */
package app.animation;

public class FloatSize {
    private float width;
    private float height;

    public FloatSize() {
        this(1, 1);
    }

    public FloatSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public boolean hasSize(float width, float height) {
        return this.width == width && this.height == height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // Float concatenation gives, for example, "1.0x1.0" for the default size.
        return getWidth() + "x" + getHeight();
    }
}
