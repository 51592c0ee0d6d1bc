/*
 * Debug panel that lists live memory statistics in a RecyclerView and refreshes them every three
 * seconds. createView inflates the list, fills the adapter and then starts refresh. refresh
 * rebuilds the rows through MemoryInfoCollector and reposts itself on a main-thread Handler.
 * release removes all pending callbacks, which ends the loop.
 */
package debug.perf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tabs.BaseView;
import app.tabs.Pair2;

import com.work.debugplugin.core.message.perform.basic.PerformanceAdapter;

import java.util.ArrayList;
import com.baidu.homework.R;

public class PerformancePanel extends BaseView {

    private RecyclerView recyclerView;

    private PerformanceAdapter adapter;

    /**
     * Bound to the main looper, so each refresh runs on the UI thread that owns the adapter.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PerformancePanel(Activity activity) {
        super(activity);
    }

    private ArrayList<PerfItem> buildItems() {

        ArrayList<Pair2<String, String>> data = MemoryInfoCollector.collect(activity);

        ArrayList<PerfItem> items = new ArrayList<>();
        // A fixed notice row comes first, and the collected lines follow with item type 1.
        items.add(new PerfItem("提示", "数据已更新"));

        for (Pair2<String, String> item : data) {
            items.add(new PerfItem(item.getFirst(), item.getSecond(), 1));
        }

        return items;
    }

    // Reloads the memory info and schedules the next reload in 3 seconds
    private void refresh() {
        adapter.setData(buildItems());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 3 * 1000);
    }


    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void createView() {
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debugkit_view_common_list, null);
        recyclerView = root.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PerformanceAdapter(activity);
        adapter.setData(buildItems());
        recyclerView.setAdapter(adapter);

        // refresh collects again right away and then every 3 seconds until release is called.
        refresh();
    }
}
