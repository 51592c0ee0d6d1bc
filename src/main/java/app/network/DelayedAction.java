/*
 * Single-method callback that runs an action with a given delay.
 */
package app.network;

public interface DelayedAction {

    void fire(long delay);
}
