/*
 * Holds a fixed set of stat ids as private constants and exposes each through a getter that
 * returns the raw string. F1C_003 is also exposed as a StatCode field.
 */
package app.statcode

class StatCodes {
    companion object {
        private const val F1C_001 = "F1C_001"
        private const val F1C_002 = "F1C_002"
        private const val F1C_003 = "F1C_003"
        private const val F1A_001 = "F1A_001"
        private const val F1A_002 = "F1A_002"
        private const val F1A_003 = "F1A_003"
        private const val F1A_004 = "F1A_004"
        private const val F1A_005 = "F1A_005"

        /** The video pick ended: the page got its videos (state "0") or an error (state "1"). */
        @JvmField
        val SHIM_RESULT_PICK_FINISHED_CODE = StatCode(F1C_003)

        fun getF1cCode1(): String {
            return F1C_001
        }

        fun getF1cCode2(): String {
            return F1C_002
        }

        /**
         * Returns the same id that SHIM_RESULT_PICK_FINISHED_CODE wraps.
         */
        fun getF1cCode3(): String {
            return F1C_003
        }

        fun getF1aCode1(): String {
            return F1A_001
        }

        fun getF1aCode2(): String {
            return F1A_002
        }

        fun getF1aCode3(): String {
            return F1A_003
        }

        fun getF1aCode4(): String {
            return F1A_004
        }

        fun getF1aCode5(): String {
            return F1A_005
        }
    }

    /** One stat event, by its id. */
    class StatCode(val statId: String)
}
