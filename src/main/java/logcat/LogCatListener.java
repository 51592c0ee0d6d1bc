/*
 * Callback through which LogCatThread hands a page of log records, on its handler thread, after
 * requestLogs.
 */
package logcat;

import com.baidu.homework.livecommon.logreport.logcat.model.LogCatModel;

import java.util.List;

public interface LogCatListener {

    void onLogsReady(List<LogCatModel> logs);
}
