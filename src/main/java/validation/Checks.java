package validation;

/** Argument checks. */
public final class Checks {
    private Checks() {
    }

    /** Fails with a NullPointerException when the value is null. */
    public static <T> T check(T value) {
        if (value == null) {
            throw new NullPointerException("required value is null");
        }
        return value;
    }
}
