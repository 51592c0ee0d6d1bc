package cue;

/** The ad request's region setting; DEFAULT leaves the choice to the server. */
public enum CueRegion {
    DEFAULT("");

    private final String value;

    CueRegion(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
