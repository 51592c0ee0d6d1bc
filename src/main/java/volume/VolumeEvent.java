package volume;

/** What a web container hears about watching the volume: type 1 with an action starts watching the volume keys for it; else stop. */
public class VolumeEvent {
    public int type;
    public String actionType;
}
