package text;

import strings.StringUtils;

/** Text checks, as {@link StringUtils} makes them. */
public final class StringValidator {
    private StringValidator() {
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
