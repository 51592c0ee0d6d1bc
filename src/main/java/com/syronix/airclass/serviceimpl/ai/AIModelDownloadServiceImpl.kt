package com.syronix.airclass.serviceimpl.ai

import app.mercury.MercuryKey
import com.alibaba.android.arouter.facade.annotation.Route
import com.syronix.airclass.services.`in`.ai.IAIModelDownloadService

/**
 * The oral AI lesson's two on-device models, the human model and the common model, as the
 * virtualHumanConfig remote config names them: {"humanModel": {"url", "md5"}, "commonModel": {...}}.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/ai/aimodeldownloadserviceimpl")
class AIModelDownloadServiceImpl : IAIModelDownloadService {
    private val models = ModelDownload("aimodel")

    override fun downloadIfNeeded(preClass: Boolean) {
        val config = models.config(MercuryKey.virtualHumanConfig) ?: return
        models.start(config.optJSONObject("humanModel"))
        models.start(config.optJSONObject("commonModel"))
    }

    override fun cancelDownload() {
        models.cancel()
    }

    override fun getHumanModelPath(): String? =
        models.pathOf(models.config(MercuryKey.virtualHumanConfig)?.optJSONObject("humanModel"))

    override fun getCommonModelPath(): String? =
        models.pathOf(models.config(MercuryKey.virtualHumanConfig)?.optJSONObject("commonModel"))

    override fun isModelDownloaded(): Boolean = getHumanModelPath() != null && getCommonModelPath() != null
}
