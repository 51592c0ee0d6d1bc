package debugmessage;

/** A line of information for the debug panel's log. */
public class CueRegion {
    public final String info;

    public CueRegion(String info) {
        this.info = info;
    }
}
