package listener;

/** Told when the operation dialog's content or its close button is tapped. */
public interface CueRegion {
    void onContentClick();

    void onCloseClick();
}
