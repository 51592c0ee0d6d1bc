package volume;

/** Posted by a web page: type 1 with an action starts watching the volume keys for it; else stop. */
public class VolumeEvent {
    public int type;
    public String actionType;

    public VolumeEvent(int type, String actionType) {
        this.type = type;
        this.actionType = actionType;
    }
}
