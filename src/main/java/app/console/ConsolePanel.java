/*
 * Shows the console history in a vertical RecyclerView and keeps it in step with
 * ConsoleFilterManager. createView registers a listener and then seeds the adapter with the
 * manager's full list. That listener replaces the adapter data on each dispatch and reveals a
 * scroll-to-bottom button. release detaches the listener from the singleton.
 */
package app.console;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tabs.BaseView;
import app.tabs.RequestSubscriber;
import app.tabs.TabItem;

import com.work.debugplugin.core.message.webview.console.ConsoleAdapter;

import java.util.ArrayList;
import com.baidu.homework.R;

/**
 * 扩展面板，控制台日志。
 */
public class ConsolePanel extends BaseView {

    private ConsoleAdapter adapter;
    private RecyclerView messageList;
    private TextView scrollToBottomButton;

    public ConsolePanel(Activity activity) {
        super(activity);
    }

    @Override
    public void release() {
        // Clearing the singleton's listener stops dispatches from reaching this panel's views.
        ConsoleFilterManager.getInstance().setListener(null);
    }

    @Override
    public void createView() {
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.plugin_detail_message_layout, null);
        messageList = root.findViewById(R.id.detail_console_message_list);
        scrollToBottomButton = root.findViewById(R.id.scroll_to_bottom_btn);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(layoutManager);
        adapter = new ConsoleAdapter(activity);
        ConsoleFilterManager.getInstance().setListener(new RequestSubscriber.NoOpListener<TabItem>() {
            @Override
            public boolean isCancelled() {
                // Answers with the panel's on-screen visibility rather than a cancellation flag.
                return isVisibleOnScreen();
            }

            @Override
            public void onResult(ArrayList<TabItem> data) {
                adapter.setData(data);
                // New data does not scroll the list; the button offers the jump instead.
                scrollToBottomButton.setVisibility(View.VISIBLE);
            }
        });
        scrollToBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottomButton.setVisibility(View.GONE);
                // Jumps to the last row, index item count minus one.
                layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
            }
        });
        // The manager's own list is passed, so the panel opens on the unfiltered history even
        // while a filter is set.
        adapter.setData(ConsoleFilterManager.getInstance().getAllMessages());
        messageList.setAdapter(adapter);
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
    }
}
