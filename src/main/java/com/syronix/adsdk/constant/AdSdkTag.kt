/*
 * Holds the shared log tag and logger used by order submission.
 */
package com.syronix.adsdk.constant

import logging.Logger2

class AdSdkTag {
    companion object {
        const val TAG = "[AdSdkTag]"

        var L = Logger2("Order", true)
    }
}
