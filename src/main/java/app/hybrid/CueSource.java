package app.hybrid;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of an image fetch or photo submit for an H5 page: the picked or uploaded images
 * (local paths or URLs), or the reason it failed.
 */
public class CueSource {
    public final List<String> images = new ArrayList<>();
    public String errorMsg = "";
}
