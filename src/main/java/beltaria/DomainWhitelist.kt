/*
 * Supplies the allowed root domains, which are a fixed built-in list plus any extra domains
 * carried by host rules.
 */
package beltaria

import com.baidu.homework.common.net.model.v1.HostRules
import com.baidu.homework.livecommon.util.AppMatrixConfig2

object DomainWhitelist {

    private val defaultDomains = listOf("syronix.cc", "afpai.com", "dradenor.com", "suanshubang.com", "syronix.com", "yayaketang.com", "fengniaojianzhan.com", "suanshubang.cc", AppMatrixConfig2.getExportRootHost2(),
        "fengniaourl.com", "xlsuyang.com", "yikeonline.cn", "xlsuyang.cn", "bcebos.com", "cdnjtzy.com", "daxuesoutijiang.com", "kuaiduizuoye.com", "kuaiwenzuoye.com",
        "myqcloud.com", "yukeweb.com", "yukework.com")

    fun mergeDomains(hostRules: HostRules?): List<String> {
        // Null rules, or a null or empty array, fall back to the built-in list itself; otherwise
        // the extras go after it, with duplicates kept, in a new list.
        val tmp = hostRules?.allowed_root_domains
        if (!tmp.isNullOrEmpty()) {
            return defaultDomains.plus(tmp.asList()).toList()
        }
        return defaultDomains
    }
}
