package com.syronix.adsdk.order

/** Told how an order submission ended: made, refused or failed, or out of time. */
interface OrderFlowCallback {
    fun onSubmitSuccess()

    fun onSubmitError()

    fun onSubmitTimeout()
}
