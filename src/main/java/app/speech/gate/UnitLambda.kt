/*
 * A callback that does nothing, for places that require a () -> Unit.
 */
package app.speech.gate

object UnitLambda : () -> Unit {
    override fun invoke() {
    }
}
