/*
 * Shows the key-value pairs from the debug callback as a vertical list. createView inflates the
 * layout, wraps each pair in an InfoItem and hands the list to the adapter.
 */
package debuginfo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tabs.BaseView;
import app.tabs.Pair2;

import com.work.debugplugin.core.message.basicinfo.basic.BasicInfoAdapter;

import debugplugin.DebugPlugin;

import java.util.ArrayList;
import com.baidu.homework.R;

public class BasicInfoView extends BaseView {

    private Activity activity2;
    private RecyclerView recyclerView;
    private BasicInfoAdapter adapter;

    public BasicInfoView(Activity activity) {
        super(activity);
        activity2 = activity;
    }

    /**
     * Reads the pairs fresh from the debug callback on each call and gives every item index 1; an
     * empty source gives an empty list.
     */
    private ArrayList<InfoItem> buildItems() {
        ArrayList<Pair2<String, String>> items = DebugPlugin.getInstance().getDebugCallback().getItems();
        ArrayList<InfoItem> arrayList = new ArrayList<>();
        for (Pair2<String, String> item : items) {
            arrayList.add(new InfoItem(item.getFirst(), item.getSecond(), 1));
        }
        return arrayList;
    }

    @Override
    public void release() {

    }

    @Override
    public void createView() {
        // Inflated with a null parent, so no parent layout params are applied to the root view.
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fragment_basic_info, null);
        recyclerView = root.findViewById(R.id.basic_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BasicInfoAdapter(activity);
        // Items are set before the adapter is attached, so the first layout already has the data.
        adapter.setItems(buildItems());
        recyclerView.setAdapter(adapter);
    }

}
