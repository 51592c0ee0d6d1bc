package callback;

/** Hears the avatar picker dialog; the picker defines no events of its own here. */
public interface HeadImageCallback {
}
