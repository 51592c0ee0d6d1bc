package app.render.layout

/** Size hints for laying out an alpha frame; the render view hands them to its renderer. */
interface SyncMode {
    companion object {
        /** No hints. */
        @JvmField
        val NONE: SyncMode = object : SyncMode {}
    }
}
