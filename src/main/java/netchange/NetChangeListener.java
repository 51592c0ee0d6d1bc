package netchange;

/** A screen that reacts when the device's network connection changes. */
public interface NetChangeListener {
    void onNetChange();
}
