/*
 * Pairs each source language with its config key and numeric source type.
 */
package app.config

enum class LanguageSource(val configKey: String, val sourceType: Int) {

    /**
     * 中文－源端
     */
    CHINESE("zh", 1005),
    /**
     * 英文-源端
     */
    ENGLISH("en", 1007);
}
