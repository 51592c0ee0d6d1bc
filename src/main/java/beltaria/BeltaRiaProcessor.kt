/*
 * Rewrites request and share URLs using host rules, a fixed path table and, when the app runs
 * against a ship host, a stored identifier suffix. Rules load lazily through hostRules2: first the
 * in-memory copy, then the preferences cache, then the bundled pre_host.json, and finally an empty
 * HostRules. setHostRules replaces both the cache and the in-memory copy. rewriteByPathRule
 * applies the path table and then rewriteUrl, which completes relative URLs, applies the ship
 * rewrite and then domain_rewrite_rules; rewriteShareUrl uses only the sharing rules. Both public
 * rewriters report results on a noncompliant host and log the change.
 */
package beltaria

import android.net.Uri
import android.text.TextUtils
import config.AppContext
import app.prefs3.PrefsFacade
import com.baidu.homework.base.AppInitializer
import com.baidu.homework.common.net.model.v1.HostRules
import com.baidu.homework.livecommon.preference.LiveCommonPreference
import com.baidu.homework.livecommon.util.LivePreferenceUtils
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Host/域名处理工具类
 */
class BeltaRiaProcessor {
    /**
     * In-memory rules; null until hostRules2 first loads them or setHostRules sets them.
     */
    private var hostRules: HostRules? = null

    /** 缓存动态规则内容 */
    private val cacheKey = "host_rule"

    /** 线上环境属后缀到船体后缀的映射表 */
    private val hostSuffixMap = mutableMapOf<String, String>().apply {
        put("site-one.example", "-e.shiphost.example")
        put("site-two.example", "-z.shiphost.example")
        put("site-three.example", "-dd.shiphost-dev.example")
        put("site-four.example", "-cc.shiphost-alt.example")
        put("site-five.example", "-ykw.shiphost.example")
        put("site-six.example", "-yk.shiphost.example")
    }

    /** 路径包含特定值替换host 规则**/
    // @formatter:off
    private val pathRewriteRules = mapOf(
        "/pluto/app/antispam" to "pluto.site-five.example",
        "/pluto/app/popstatus" to "pluto.site-five.example",
        "/session/submit/tokenlogintoken" to "passport.site-five.example",
        "/session/submit/tokenlogin" to "passport.site-five.example",
        "/session/submit/login" to "passport.site-five.example",

        "/session/submit/logout" to "passport.site-five.example",
        "/session/submit/passwordtoken" to "passport.site-five.example",
        "/session/submit/passwordset" to "passport.site-five.example",

        "/session/submit/relogin" to "passport.site-five.example",
        "/session/submit/checkphonestatus" to "passport.site-five.example"
    )
    //@formatter:on

    private fun completeUrl(originalUrl: String, originalHost: String): String {
        var url = originalUrl
        if (TextUtils.isEmpty(originalHost)) {
            val appDefaultDomain = hostRules2.app_default_domain
            if (!TextUtils.isEmpty(appDefaultDomain)) {
                return if (url.startsWith("/")) {
                    "https://$appDefaultDomain$url"
                } else {
                    "https://$appDefaultDomain/$url"
                }
            }
        }
        return url
    }

    /**
     * 上报不合规域名
     */
    private fun reportNoncompliantDomain(host: String, url: String) {
        val noncompliantDomains = hostRules2.noncompliant_domains
        // Matching is by substring, so an entry "bad.example" also flags "cdn.bad.example".
        if (!noncompliantDomains.isNullOrEmpty() && noncompliantDomains.any { host.contains(it) }) {
            BeltaRiaErrorReporter.reportNonCompliantUrl(url)
        }
    }

    private fun rewriteCurrentHost(originalHost: String, url: String): String {
        try {
            // Hosts beginning with "img" keep their original host in the ship environment.
            if (originalHost.startsWith("img")) {
                return url
            }

            // host3 may carry a path, so only the part before the first '/' is compared with the
            // URL host.
            val host3 = AppContext.host3.substringBefore('/', AppContext.host3)
            var currentUrl = url
            var currentHost = originalHost
            // A URL that targets host3 itself is first moved to the default domain, so the ship
            // host is built from that domain's labels.
            if (originalHost == host3) {
                currentUrl = url.replace(originalHost, hostRules2.app_default_domain)
                currentHost = hostRules2.app_default_domain
            }
            // String replace swaps every occurrence of the host text in the URL, not just the
            // authority.
            return currentUrl.replace(currentHost, buildShipHost(extractHost(currentUrl)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url
    }

    /**
     * 将本地站点转换为船体站点
     */
    private fun buildShipHost(host: String): String {
        try {
            if (isShipHost()) {
                val parts = host.split(".").toTypedArray()
                // For "api.site-one.example" the feature is "site-one.example" and the suffix is
                // "-e.shiphost.example", giving "api-<identifier>-e.shiphost.example". Hosts with
                // more or fewer labels yield a feature that is not in the map, so they come back
                // unchanged.
                val feature = "${parts.getOrElse(1){""}}.${parts.getOrElse(2){""}}"
                if (hostSuffixMap.containsKey(feature)) {
                    val identifier = LivePreferenceUtils.getString(LiveCommonPreference.KEY_SHIP_HOST_IDENTIFIER)
                    val targetFeature = hostSuffixMap[feature]
                    return String.format("%s-%s%s", host.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray<String>()[0], identifier, targetFeature)
                }
            }
        } catch (e: Exception) {
            // Any failure while building falls through to return the host unchanged.
            e.printStackTrace()
        }
        return host
    }

    private fun applyDomainRewrite(originalHost: String, url: String): String {
        val domainRules = hostRules2.domain_rewrite_rules
        if (domainRules.isNullOrEmpty()) {
            return url
        }

        val host = if (TextUtils.isEmpty(originalHost)) {
            val uri = Uri.parse(url) ?: return url
            uri.host ?: return url
        } else {
            originalHost
        }

        // Only the first matching entry is applied, because the method returns at that match.
        domainRules.forEach { (originalDomain, rewriteDomain) ->
            if (originalDomain == host) {
                return url.replace(originalHost, rewriteDomain)
            }
        }

        return url
    }

    private fun extractHost(url: String): String {
        return try {
            // Falls back to the whole input when there is no host or parsing throws, so callers
            // may receive a URL string as the "host".
            Uri.parse(url).host ?: url
        } catch (e: Exception) {
            url
        }
    }

    private fun rewriteUrl(originalUrl: String, originalHost: String): String {
        // Completion runs first so relative URLs have a host before the ship and domain rewrites
        // look for one. The domain rewrite then sees the host produced by the ship rewrite.
        var url = completeUrl(originalUrl = originalUrl, originalHost = originalHost)
        if (isShipHost()) {
            val currentHostInUrl = extractHost(url)
            url = rewriteCurrentHost(originalHost = currentHostInUrl, url = url)
        }
        val hostForDomainRewrite = extractHost(url)
        return applyDomainRewrite(originalHost = hostForDomainRewrite, url = url)
    }
    /**
     * 读取并解析预埋配置 asset/pre_host.json
     */
    private fun loadPresetRules(): HostRules? {
        BeltaRiaLogger.log.i("BeltaRiaProcessor", "开始读取预埋配置")
        return try {
            val inputStream = AppInitializer.getApplication().assets.open("pre_host.json")
            val jsonStr = inputStream.bufferedReader().use { it.readText() }
            // Accepts either a {"data": {...}} wrapper or the HostRules object at the top level.
            val gson = Gson()
            
            // 先解析顶层 JSON
            val rootObj = gson.fromJson(jsonStr, JsonObject::class.java)
            
            // 判断是否包含 "data" 字段
            if (rootObj.has("data")) {
                // 如果包含 data，解析 data 字段内容
                gson.fromJson(rootObj.getAsJsonObject("data"), HostRules::class.java)
            } else {
                // 如果不包含 data，直接整体解析为 HostRules
                gson.fromJson(jsonStr, HostRules::class.java)
            }
        } catch (e: Exception) {
            BeltaRiaLogger.log.e("BeltaRiaProcessor", "读取预埋配置失败: ${e.message}", e)
            // Any read or parse failure returns null, so hostRules2 falls back to an empty
            // HostRules.
            BeltaRiaErrorReporter.reportType(1)
            null
        }
    }

    /** 是否为船体后缀域名 */
    fun isShipHost(): Boolean {
        // Decided by the configured host3, not by the URL being rewritten.
        val host3 = AppContext.host3
        return host3.contains(".shiphost.example") || host3.contains(".shiphost-alt.example") ||
                host3.contains("-ykw.shiphost.example") ||
                host3.contains("-yk.shiphost.example")
    }

    /**
     * 获取 appDefaultDomain
     * @return String
     */
    fun getAppDefaultDomain(): String {
        return hostRules2.app_default_domain
    }

    /** 处理分享类 Url 的域名替换，返回处理后的URL，失败返回原URL */
    fun rewriteShareUrl(originalUrl: String): String {
        val uri = try {
            Uri.parse(originalUrl)
        } catch (e: Exception) {
            e.printStackTrace()
            return originalUrl
        }
        val host = uri?.host ?: return originalUrl
        val domainRewriteRules = hostRules2.sharing_domain_rewrite_rules
        var isErrorCall = false
        val newUrl: String = try {
            var result = originalUrl
            // 只采用第一条命中的规则
            for ((defaultHost, replaceHost) in domainRewriteRules) {
                if (defaultHost == host) {
                    // replace rewrites each occurrence of the host text, including any in the path
                    // or query.
                    result = originalUrl.replace(host, replaceHost)
                    BeltaRiaLogger.log.i("doRewriteShare", "匹配到规则，原 host: $host, 新 host: $replaceHost")
                    break
                }
            }
            result
        } catch (e: Exception) {
            BeltaRiaLogger.log.e("doRewriteShare", "处理 URL 失败: ${e.message}", e)
            isErrorCall = true
            originalUrl
        }

        // Reporting also runs on the error path, where it checks the original URL.
        reportNoncompliantDomain(extractHost(newUrl), newUrl)

        if (isErrorCall) {
            return originalUrl
        }

        if (!TextUtils.isEmpty(newUrl)) {
            BeltaRiaLogger.logRuleChange(originalUrl, newUrl, true, "分享域名调度规则")
            return newUrl
        }
        return originalUrl
    }

    fun setHostRules(hostRules: HostRules) {
        // The cache write is asynchronous, but hostRules2 reads memory first, so the new rules
        // take effect at once.
        PrefsFacade.putStringApply(cacheKey,hostRules.toJsonStr())
        this.hostRules = hostRules
    }

    /**
     * 处理路径规则重定向，返回新的URL，失败返回原URL
     */
    fun rewriteByPathRule(originalUrl: String): String {
        var newUrlValue = originalUrl
        val uri: Uri
        val path: String
        try {
            uri = Uri.parse(originalUrl)
            path = uri.path ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            return originalUrl
        }

        // URLs without a path are returned unchanged, which also skips the ship and domain
        // rewrites.
        if (TextUtils.isEmpty(path)) {
            return originalUrl
        }

        var hostValue: String = uri.host ?: return originalUrl

        pathRewriteRules.forEach { (checkPath, newDomain) ->
            if (newUrlValue.contains(checkPath)) {
                // checkPath is matched against the whole URL, in declaration order. A URL
                // containing "/session/submit/tokenlogintoken" also matches
                // "/session/submit/tokenlogin", but by then the host is already
                // passport.site-five.example, so the second replace changes nothing.
                newUrlValue = newUrlValue.replace(hostValue, newDomain)
                BeltaRiaLogger.log.i("rewrite", "路径规则命中: $checkPath -> $newDomain")
                // Tracks the new host so later rules and rewriteUrl replace the current host
                // rather than the original one.
                hostValue = newDomain
            }
        }

        val rewrittenUrl = rewriteUrl(originalUrl = newUrlValue, originalHost = hostValue)
        reportNoncompliantDomain(host = extractHost(rewrittenUrl), url = rewrittenUrl)

        if (!TextUtils.isEmpty(rewrittenUrl)) {
            BeltaRiaLogger.logRuleChange(newUrlValue, rewrittenUrl, true, "域名调度规则")
            return rewrittenUrl
        } else {
            return newUrlValue
        }
    }

    /**
     * 替换域名
     * @param originalHost String
     * @return String
     */
    fun replaceHost(originalHost: String): String {
        var targetHost = originalHost
        val domainRewriteRules = hostRules2.domain_rewrite_rules
        if (!domainRewriteRules.isNullOrEmpty()) {
            // Unlike applyDomainRewrite, iteration continues after a match and compares each entry
            // against the updated host. So rules A→B then B→C, in that iteration order, map A to
            // C.
            domainRewriteRules.forEach { (defaultHost, replaceHost) ->
                if (defaultHost == targetHost) {
                    targetHost = replaceHost
                }
            }
        }
        BeltaRiaLogger.log.i("replaceHost", "originalHost: $originalHost targetHost $targetHost")
        return targetHost
    }

    /**
     * 获取最终的目标域名
     * @return String
     */
    fun getTargetHost(): String {
        // Order is default domain, then ship host in the ship environment, then domain rewrite
        // rules.
        val finalHost = replaceHost(buildShipHost(getAppDefaultDomain()))
        return finalHost
    }

    val hostRules2: HostRules
        get() {
            // A successful load is kept in memory, so the cache and the asset are read only until
            // one of them yields rules.
            if (hostRules == null) {
                hostRules = HostRules.fromJsonStr(PrefsFacade.getString(cacheKey))
            }
            if (hostRules == null) {
                hostRules = loadPresetRules()
            }
            // When every source fails, a fresh empty HostRules is returned and nothing is stored,
            // so the next call tries loading again.
            return hostRules ?: HostRules()
        }

    companion object
}
