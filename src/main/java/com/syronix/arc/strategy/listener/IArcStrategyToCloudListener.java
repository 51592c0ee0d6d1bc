package com.syronix.arc.strategy.listener;

/**
 * Sends archived logs to the cloud: all that wait, or one zip of a log type.
 */
public interface IArcStrategyToCloudListener {
    void localToCloud();

    void localToCloud(String logType, String zipLogFilePath);
}
