package autohide;

/** Told when the player controls should hide. */
public interface ControlHideListener {
    void onHide();
}
