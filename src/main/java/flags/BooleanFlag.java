package flags;

/** A named on/off flag with its starting value. */
public class BooleanFlag {
    private final String name;
    private volatile boolean value;

    public BooleanFlag(String name, boolean defaultValue) {
        this.name = name;
        this.value = defaultValue;
    }
}
