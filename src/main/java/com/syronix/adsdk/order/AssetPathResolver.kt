package com.syronix.adsdk.order

import java.util.concurrent.ConcurrentHashMap

/**
 * The state of order submissions: which submissions (keyed by their start time) already had their
 * outcome, and the rule that says whether the server's answer made an order.
 */
class AssetPathResolver private constructor() {

    /** Start time of a submission to true once its answer, error or timeout was handled. */
    val alreadyHandledFlagMap: MutableMap<Long, Boolean> = ConcurrentHashMap()

    /**
     * An order is made when the server names no reason against buying (0) and gives at least one
     * order id; the payment state is the pay page's concern.
     */
    fun isSubmitSuccess(canNotBuyReasonType: Int?, payStatus: Int?, orderIds: List<Long>?): Boolean {
        return canNotBuyReasonType == 0 && !orderIds.isNullOrEmpty()
    }

    /** The page to open after the order: the server's address, or none. */
    fun getReturnUrl(newReturnUrl: String?): String {
        return newReturnUrl?.trim().orEmpty()
    }

    companion object {
        private val INSTANCE = AssetPathResolver()

        @JvmStatic
        fun getInstance(): AssetPathResolver = INSTANCE
    }
}
