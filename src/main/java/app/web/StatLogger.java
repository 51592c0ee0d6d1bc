/*
 * Declares an empty final class with no members or behavior.
 */
package app.web;

public final class StatLogger {
}
