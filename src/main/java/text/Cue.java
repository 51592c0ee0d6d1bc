package text;

/** One piece of subtitle text shown over the video. */
public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
