package app.subtitle;

/** A named area of the screen that cues are placed in. */
public final class CueRegion {
    public final String id;

    public CueRegion(String id) {
        this.id = id;
    }
}
