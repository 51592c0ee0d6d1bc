/*
 * Signals that a permission result arrived; implementers re-run their check.
 */
package app.permission2

interface PermissionCallback {
    fun onResult()
}
