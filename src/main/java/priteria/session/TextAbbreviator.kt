package priteria.session

/** Shortens long log text (raw audio frames in JSON) to its head and its length. */
object TextAbbreviator {
    private const val MAX = 256

    @JvmStatic
    fun abbreviate(text: String): String =
        if (text.length <= MAX) text else text.substring(0, MAX) + "...(" + text.length + " chars)"
}
