package app.hybrid;

import java.util.Map;

/**
 * One event carries string and numeric parameters in separate maps.
 */
public interface StatsReporter {
    /**
     * 上报数据
     *
     * @param name    事件名
     * @param params  字符串类型参数
     * @param numbers 数值类型参数
     */
    void report(String name, Map<String, String> params, Map<String, Double> numbers);
}
