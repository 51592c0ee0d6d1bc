// Stand-in for Kuikly's com.tencent.kuikly.core.base.attr.ImageUri (Kuikly UI host): the address
// of an image bundled with the app.
package com.tencent.kuikly.core.base.attr

class ImageUri private constructor(val uri: String) {
    override fun toString() = uri

    companion object {
        /** An image file of the app's shared assets, by file name. */
        fun commonAssets(fileName: String) = ImageUri("assets://common/$fileName")
    }
}
