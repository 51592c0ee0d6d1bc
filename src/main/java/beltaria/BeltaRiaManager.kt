/*
 * Acts as a single entry point that sends rule requests to one RulesLoader, and URL rewriting and
 * rule queries to one BeltaRiaProcessor; both instances live as long as this object.
 */
package beltaria

import android.content.Context
import com.android.volley.Request
import com.baidu.homework.common.net.model.v1.HostRules
import app.config2.LiveCommonHelper
import ping.ConfigHelper

object BeltaRiaManager {

    private val requester = RulesLoader()
    private val store = BeltaRiaProcessor()

    fun request(context: Context, input: HostRules.Input, callback: ConfigHelper.RequestCallback?): Request<*>? = requester.requestRules(context, input, callback)

    fun resolveUrl(originalUrl: String): String = store.replaceHost(originalUrl)

    fun getVersion() = store.getTargetHost()

    /**
     * Builds the input from the current uid3 and the lesson id, and drops the returned request,
     * unlike request.
     */
    fun requestForLesson(context: Context, callback: ConfigHelper.RequestCallback?, lessonId: Long) {
        val input = HostRules.Input.buildInput(LiveCommonHelper.getInstance().uid3, lessonId)
        requester.requestRules(context, input, callback)
    }

    fun isEnabled() = store.isShipHost()

    fun rewriteUrl(originalUrl: String) = store.rewriteByPathRule(originalUrl)

    /**
     * Combines the built-in domains with any held in the processor's hostRules2.
     */
    fun getAllowedDomains(): List<String> = DomainWhitelist.mergeDomains(store.hostRules2)

    fun getHost(originalUrl: String) = store.rewriteShareUrl(originalUrl)

    fun updateRules(hostRules: HostRules) = store.setHostRules(hostRules)
}
