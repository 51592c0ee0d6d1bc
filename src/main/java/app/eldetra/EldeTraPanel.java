/*
 * Builds the signal console panel. createView inflates the layout, attaches a listener to the
 * EldeTraManager singleton, and seeds the adapter with the manager's current history before
 * scrolling to its last row. Later dispatches replace the adapter's items and reveal a tappable
 * view that jumps to the bottom. release detaches the listener by setting it to null.
 */
package app.eldetra;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tabs.BaseView;
import app.tabs.RequestSubscriber;

import com.work.debugplugin.core.message.signal.console.SignalConsoleAdapter;

import java.util.ArrayList;
import com.baidu.homework.R;

/**
 * 日志界面
 */
public class EldeTraPanel extends BaseView {
    /**
     * Shows the signal history held by EldeTraManager and follows new signals while it is on
     * screen.
     */
    private RecyclerView recyclerView;
    private SignalConsoleAdapter adapter;
    private TextView emptyView;

    public EldeTraPanel(Activity activity) {
        super(activity);
    }

    @Override
    public void release() {
        // Clears the manager's listener so it no longer pushes lists to this panel's adapter.
        EldeTraManager.getInstance().setListener(null);
    }

    @Override
    public void createView() {
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.wrapper_signal_console_panel, null);
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SignalConsoleAdapter(activity);
        // isCancelled reports visibility, so the manager applies filter, unfilter and clear
        // messages only while this panel is on screen.
        EldeTraManager.getInstance().setListener(new RequestSubscriber.NoOpListener<EldeTraItem>() {
            @Override
            public boolean isCancelled() {
                return EldeTraPanel.this.isVisibleOnScreen();
            }

            @Override
            public void onResult(ArrayList<EldeTraItem> items) {
                // Every update shows the empty view, which acts as a prompt; tapping it hides it
                // again and jumps to the newest item.
                adapter.setItems(items);
                emptyView.setVisibility(View.VISIBLE);
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                // Integer.MIN_VALUE is LinearLayoutManager's invalid-offset value, so this scrolls
                // the last row into view without a fixed offset.
                layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
            }
        });

        // The adapter starts with the manager's live history list rather than waiting for the
        // first dispatch.
        adapter.setItems(EldeTraManager.getInstance().getAllItems());
        recyclerView.setAdapter(adapter);
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);

    }
}
