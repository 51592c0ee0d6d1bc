package app.render.layout

/**
 * How a decoded frame carries its colour and alpha (opaque, or colour and alpha side by side in a
 * vendor's layout); the render view hands it to its renderer.
 */
interface AlphaLayoutParser {
    companion object {
        /** The frame is colour only. */
        @JvmField
        val OPAQUE: AlphaLayoutParser = object : AlphaLayoutParser {}
    }
}
