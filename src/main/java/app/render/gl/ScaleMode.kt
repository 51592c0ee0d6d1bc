package app.render.gl

/** How a video frame fills the surface: whole frame visible, or the surface filled and cropped. */
enum class ScaleMode { ASPECT_FIT, ASPECT_FILL }
