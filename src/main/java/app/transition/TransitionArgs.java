package app.transition;

import android.content.Context;
import android.os.Bundle;

/**
 * The source of a shared-element transition, read from the seed bundle that the opening page
 * passes: the image shown and the on-screen rect (x, y, width, height) it starts from. A null seed
 * gives no image and an empty rect.
 */
public class TransitionArgs {
    public static final String KEY_IMAGE_PATH = "imagePath";
    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";

    public final String imagePath;
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public TransitionArgs(Context context, Bundle seed) {
        Bundle b = seed != null ? seed : Bundle.EMPTY;
        this.imagePath = b.getString(KEY_IMAGE_PATH);
        this.x = b.getInt(KEY_X);
        this.y = b.getInt(KEY_Y);
        this.width = b.getInt(KEY_WIDTH);
        this.height = b.getInt(KEY_HEIGHT);
    }
}
