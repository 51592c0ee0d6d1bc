package cmix;

/** The signal connection's quality, judged from the ping round trip. */
public enum ChatDanmuPlugin {
    UNKNOWN,
    EXCELLENT,
    GOOD,
    MODERATE,
    POOR,
    VERY_POOR
}
