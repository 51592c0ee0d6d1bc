/*
 * Declares an empty class with no fields or behavior.
 */
package app.placeholder

class Placeholder {
}
