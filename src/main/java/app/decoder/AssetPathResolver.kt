package app.decoder

/**
 * Where a decoder hands its decoded frames: a render view (see render.RenderTextureView).
 */
interface AssetPathResolver
