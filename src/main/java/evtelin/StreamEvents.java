/*
 * Holds a static registration call for StreamEventListener that keeps no reference to the
 * listener.
 */
package evtelin;

public final class StreamEvents {

    public static void addEventListener(StreamEventListener listener) {
        // Intentionally empty.
    }

}
