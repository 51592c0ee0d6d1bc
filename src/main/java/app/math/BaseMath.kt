/*
 * Declares an empty open class that other classes can extend.
 */
package app.math

open class BaseMath {
}
