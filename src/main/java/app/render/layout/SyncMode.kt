package app.render.layout

/**
 * Size hints (px) for laying out an alpha frame; null means no hint. The render view hands them to
 * its renderer.
 */
interface SyncMode {
    val widthHint: Int?
    val heightHint: Int?

    companion object {
        /** No hints. */
        @JvmField
        val NONE: SyncMode = object : SyncMode {
            override val widthHint: Int? = null
            override val heightHint: Int? = null
        }
    }
}
