/*
 * Mutable holder pairing an integer value with a text label.
 */
package voice.evaluate

class LabeledValue {
    var value: Int = 0

    var label: String = ""
}
