/*
 * Declares a generic interface, typed by T, with no methods.
 */
package app.animation;

public interface ValueProvider<T> {

}
