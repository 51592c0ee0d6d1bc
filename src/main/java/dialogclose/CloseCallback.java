package dialogclose;

/** Told when a bottom sheet's close button is tapped. */
public interface CloseCallback {
    void onCloseClick();
}
