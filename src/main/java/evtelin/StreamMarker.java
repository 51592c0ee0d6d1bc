package evtelin;

/**
 * Empty marker passed to StreamEngine.initEngine; it declares no methods.
 */
public interface StreamMarker {
}
