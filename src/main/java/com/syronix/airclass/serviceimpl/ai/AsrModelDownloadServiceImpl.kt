package com.syronix.airclass.serviceimpl.ai

import app.config.LanguageSource
import app.mercury.MercuryKey
import com.alibaba.android.arouter.facade.annotation.Route
import com.syronix.airclass.services.`in`.ai.IAsrModelDownloadService

/**
 * The on-device speech recognition model of a language, as the asrModelConfig remote config names
 * it under the language's config key: {"zh": {"url", "md5"}, "en": {...}}. The paths are those of
 * the language last asked for (Chinese until one is asked).
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/ai/asrmodeldownloadserviceimpl")
class AsrModelDownloadServiceImpl : IAsrModelDownloadService {
    private val models = ModelDownload("asrmodel")
    private var language = LanguageSource.CHINESE

    override fun downloadIfNeeded(preClass: Boolean, modelType: LanguageSource) {
        language = modelType
        models.start(models.config(MercuryKey.asrModelConfig)?.optJSONObject(modelType.configKey))
    }

    override fun getModelPath(): String? =
        models.pathOf(models.config(MercuryKey.asrModelConfig)?.optJSONObject(language.configKey))

    override fun isModelDownloaded(): Boolean = getModelPath() != null
}
