/*
 * Empty marker interface that getDebugPageImpl returns; it declares no methods.
 */
package app.hybrid;

public interface DebugPageImpl {
}
