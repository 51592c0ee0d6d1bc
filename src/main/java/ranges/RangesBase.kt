/*
 * Declares an open class with no members that other classes may extend.
 */
package ranges

open class RangesBase
