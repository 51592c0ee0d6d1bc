package exposure;

/** Told once when an observed item (by its index) comes into view. */
public interface ExposureListener {
    void onExposed(int index);
}
