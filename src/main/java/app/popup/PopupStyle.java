package app.popup;

/** The host's hook into an input popup: prepare runs each time before the popup shows. */
public interface PopupStyle {
    void prepare();
}
