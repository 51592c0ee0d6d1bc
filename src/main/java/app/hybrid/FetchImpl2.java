/*
 * Empty interface with no methods, returned by WebServiceProvider.getFetchImpl2.
 */
package app.hybrid;

public interface FetchImpl2 {
}
