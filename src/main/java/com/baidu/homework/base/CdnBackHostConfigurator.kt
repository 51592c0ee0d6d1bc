/*
 * Keeps a process-wide switch for CDN back-host handling and installs a matching configuration in
 * CDNBackHostManager. setEnabled() stores the flag that isEnabled() reads, then installs an
 * anonymous DefaultCDNConfig. That config's enable() returns the value passed in, apiUrl() builds
 * the domain-list address, and its rules path comes from getRulesFilePath(). Each method first
 * hands the call to PatchProxy and returns the proxy's result when it is supported.
 */
package com.baidu.homework.base

import com.baidu.homework.common.utils.DirectoryManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.infra.commoncore.InitApplication
import com.dradenor.net.cdn.CDNBackHostManager
import com.dradenor.net.cdn.config.DefaultCDNConfig

import java.io.File

import beltaria.HostSwitch
import app.network.ProcessNameUtils

object CdnBackHostConfigurator {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private var enabled: Boolean = false

    fun getRulesFilePath(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5129, arrayOf<Class<*>>(), String::class.java)
        if (result.isSupported)
        {
            return result.result as String
        }
        // With no application available the path is an empty string, and diskBackHostRulesPath()
        // passes that on.
        val context = InitApplication.getApplication() ?: return ""
        // The process name prefixes the file, so a process named p uses p_cdn_back_host_rules.json
        // in the DATA directory, and each process keeps its own rules file.
        return File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA),
                "${ProcessNameUtils.getProcessName(context)}_cdn_back_host_rules.json").absolutePath
    }

    fun isEnabled(): Boolean = enabled

    fun setEnabled(switchOn: Boolean) {
        // The Boolean reaches the proxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any>((if (switchOn) 1 else 0).toByte()), this, changeQuickRedirect, false, 5128, arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), Void.TYPE).isSupported)
        {
            return
        }
        // The flag is set first, and every call then replaces the manager's config with a new one
        // built around the same switchOn value.
        enabled = switchOn
        CDNBackHostManager.getInstance().setConfig(object : DefaultCDNConfig() {

            // This is the anonymous config's own redirect field, and it shadows the outer object's
            // field inside these overrides.
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun enable(): Boolean {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5130, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
                if (result.isSupported)
                {
                    return result.result as Boolean
                }
                return if (InitApplication.isQaOrDebug()) switchOn else switchOn
            }

            override fun apiUrl(): String {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5131, arrayOf<Class<*>>(), String::class.java)
                if (result.isSupported)
                {
                    return result.result as String
                }
                // The %s placeholder receives the app id from AppInitializer, and the host comes
                // from HostSwitch.switchUrl().
                return String.format("https://" + HostSwitch.switchUrl("cns.service.example") + "/api/cdn/domainlist?appkey=%s", AppInitializer.getAppId())
            }

            override fun supportRange() = true

            override fun diskBackHostRulesPath(): String {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5133, arrayOf<Class<*>>(), String::class.java)
                if (result.isSupported)
                {
                    return result.result as String
                }
                return getRulesFilePath()
            }

            override fun reportRate(eventType: String?): Float {
                val result = PatchProxy.proxy(arrayOf<Any?>(eventType), this, changeQuickRedirect, false, 5132, arrayOf<Class<*>>(String::class.java), Float::class.javaPrimitiveType)
                if (result.isSupported)
                {
                    return result.result as Float
                }
                // Only the exact event "cdn_request_fail" gets 1.0. Any other name, including
                // null, gets 0.01.
                return if ("cdn_request_fail" == eventType) 1.0F else 0.01F
            }

        })
    }

}
