/*
 * Declares a final, memberless class whose only use is as a type.
 */
package app.context2;

public final class EmptyMarker {
}
