package app.subtitle;

/** The direction that a style shears (slants) its text in. */
public enum ChatDanmuPlugin {
    LEFT,
    RIGHT
}
