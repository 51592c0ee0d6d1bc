package toast;

/** Told which button of a two-button dialog was pressed; each side has its default, nothing. */
public interface DialogButtonListener {
    default void OnLeftButtonClick() {
    }

    default void OnRightButtonClick() {
    }
}
