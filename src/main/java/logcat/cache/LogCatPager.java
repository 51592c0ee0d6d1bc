/*
 * Pages buffered log models into batches of at most the configured limit. add2 queues entries, and
 * nextPage drains them and tops up a short batch with whole cached pages from the sender. Anything
 * that does not fit goes to the sender. Each nextPage call rebuilds logList, fullMessage and
 * pageData.
 */
package logcat.cache;

import androidx.collection.SimpleArrayMap;

import com.baidu.homework.livecommon.logreport.logcat.model.LogCatModel;

import java.util.ArrayList;
import java.util.List;

import logcat.send.LogCatSender;
import logreport.LogConfig;

/**
 * 日志分页
 */
public class LogCatPager {
    private LogCatSender sendServer;
    private LogConfig logSetting;
    private List<LogCatModel> fullMessage = new ArrayList();
    private List<LogCatModel> logList;
    /**
     * Default page size, replaced by the configured limit in the constructor.
     */
    private int pager = 1000;
    private LogCatBuffer buffer = new LogCatBuffer();
    /**
     * Keys and contents of the cached pages the last nextPage used; drain passes them to
     * resetPages.
     */
    private SimpleArrayMap<String, List<LogCatModel>> pageData;

    public LogCatPager(LogConfig config) {
        logList = new ArrayList();
        pageData = new SimpleArrayMap();
        logSetting = config;
        sendServer = new LogCatSender(logSetting);
        pager = logSetting.limit;
    }

    public void drain() {
        logList.clear();
        fullMessage.clear();
        sendServer.resetPages(pageData);
    }

    /**
     * 获取分页日志
     */
    public List<LogCatModel> nextPage() {
        List<LogCatModel> logs = buffer.drain();
        logList.clear();
        fullMessage.clear();
        pageData.clear();
        int size = logs.size();
        // Too many entries: the first pager entries form the page and the rest go straight to the
        // sender.
        if (size > pager) {
            List head = logs.subList(0, pager);
            logList.addAll(head);
            fullMessage.addAll(head);
            List overflow = logs.subList(pager, size);
            sendServer.sendItems(overflow);
        } else {
            fullMessage.addAll(logs);
            logList.addAll(fullMessage);
            // Number of ten-entry pages needed to fill the spare room, rounded up: pager 1000 and
            // size 955 leave 45, so 4 plus 1 gives 5.
            int pageCount = (pager - size) / 10;
            if ((pager - size) % 10 > 0) {
                pageCount += 1;
            }

            SimpleArrayMap pages = sendServer.takePages(pageCount);
            int pageTotal = pages.size();
            List cachedLogs = new ArrayList();
            int i = 0;

            // Adds whole pages while they fit in the room left, and stops at the first page that
            // does not fit.
            for (int remaining = pager - size; i < pageTotal; i++) {
                String key = (String) pages.keyAt(i);
                List logCatModelList = (List) pages.get(key);
                if (cachedLogs.size() >= remaining) {
                    break;
                }

                int left = remaining - cachedLogs.size();
                if (left < logCatModelList.size()) {
                    pageData.put(key, logCatModelList);
                    break;
                }

                cachedLogs.addAll(logCatModelList);
                pageData.put(key, logCatModelList);
            }

            logList.addAll(cachedLogs);
        }

        return logList;
    }

    public void flushPending() {
        List<LogCatModel> pending = buffer.drain();
        sendServer.sendItems(pending);
    }

    public void add2(LogCatModel model) {
        if (model == null) {
            return;
        }
        buffer.add(model);
    }

    /**
     * Sends a copy of the last page's fresh entries and then clears them, so a second call sends
     * nothing.
     */
    public void flushSent() {
        if (fullMessage != null && !fullMessage.isEmpty()) {
            ArrayList sent = new ArrayList();
            sent.addAll(fullMessage);
            fullMessage.clear();
            sendServer.sendItems(sent);
        }
    }
}
