package textformat;

/** Text for a label: a missing text shows as empty. */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static String format(String text) {
        return text == null ? "" : text;
    }
}
