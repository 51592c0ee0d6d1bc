package kotlin.jvm.internal

public class w_i_2(
    override val jClass: Class<*>,
    private val moduleName: String
) : i0i6 {
    /**
     * Equality and hash use only jClass. Instances differing in moduleName compare equal.
     */
    override fun equals(other: Any?): Boolean = other is w_i_2 && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}
