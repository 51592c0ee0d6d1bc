/*
 * Empty marker interface with no methods to implement.
 */
package app.hybrid;

public interface HybridMarker {

}
