package evvalio

/**
 * 广告上报配置
 * 由使用方实现此接口以提供对应的上报 URL
 */
interface AdReportConfig {
    /**
     * 获取广告上报 URL
     * @return 上报 URL
     */
    val adReportUrl: String
}
