/*
 * Declares an empty final class with no declared members.
 */
package placeholder;

public final class Placeholder {
}
