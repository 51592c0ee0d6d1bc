/*
 * Receives reported events as a name plus a flat key/value array, and also receives errors.
 */
package app.network;

public interface Listener {
    void report(String event, String[] params);
    void onError(Throwable t);
}
