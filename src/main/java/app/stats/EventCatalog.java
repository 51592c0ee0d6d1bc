/*
 * Declares an empty class in the statistics package.
 */
package app.stats;

public class EventCatalog {
}
