/*
 * When the hybrid config's shouldFallback() returns true, finds the module that owns a page URL
 * and asks RouterManager to download it at once. A URL with no module is ignored.
 */
package app.router

import app.hybrid.HybridManager
import com.syronix.router.RouterManager

/**
 * 按hybrid配置，立即下载页面所属的模块
 */
class RouterPrefetcher {

  fun prefetchModule(pageUrl: String) {
    if (HybridManager.getInstance().config.shouldFallback()) {
      var moduleName: String? = RouterManager.getModuleName(pageUrl)
      if (moduleName != null) {
        RouterManager.instance().downloadAtOnce(moduleName, null)
      }
    }
  }
}
