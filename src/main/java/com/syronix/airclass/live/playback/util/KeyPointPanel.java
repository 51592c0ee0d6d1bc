/*
 * Builds a sideways-scrolling list panel of knowledge-map items. The constructor inflates it, adds
 * it to the given parent and keeps it hidden until showKnowledgeMap receives a Videomap. Tapping
 * an item passes its position to the select callback and hides the panel. Tapping the expand
 * button calls the collapse callback, hides the panel, then calls the click listener. The three
 * callback setters are meant to run before the panel is shown, since the tap handlers call those
 * callbacks directly. After release clears rootView, showKnowledgeMap no longer does anything.
 */
package com.syronix.airclass.live.playback.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import com.syronix.airclass.live.R;

public class KeyPointPanel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private FrameLayout parentLayout;
    private View rootView;
    private PlaybackKeyPointListAdapter adapter;

    private RecyclerView recyclerView;
    private TextView titleText;

    /**
     * Starts as an empty list so the adapter has data at construction; showKnowledgeMap later
     * points this field at the Videomap's own list.
     */
    private List<Videomap.KnowledgeMapItem> knowledgeMapItems = new ArrayList<>();
    private ResultCallback<Integer> selectCallback;
    private Callback2 collapseCallback;
    /**
     * Set true only by showKnowledgeMap and false only by hide, so it mirrors the root view's
     * visibility as this class changes it.
     */
    private boolean visible = false;
    private LinearLayout expandButton;
    private ClickCallback clickListener;
    private long playbackId, videoId;
    private String sessionKey;

    public interface ClickCallback {
        void onClick();
    }

    /**
     * Inflation happens here, so the parent already holds the hidden panel as soon as the object
     * exists.
     */
    public KeyPointPanel(Context context, FrameLayout parentLayout, long playbackId, long videoId, String sessionKey) {
        this.context = context;
        this.parentLayout = parentLayout;
        this.playbackId = playbackId;
        this.videoId = videoId;
        this.sessionKey = sessionKey;
        createView();
    }

    public void createView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent so the view can be added to parentLayout explicitly below;
        // this means layout attributes on the XML root are not applied.
        rootView = inflater.inflate(R.layout.live_playback_keypoint_panel_layout, null);
        titleText = rootView.findViewById(R.id.keypoint_title_center_text);
        recyclerView = rootView.findViewById(R.id.keypoint_list_recycler_view);
        expandButton = rootView.findViewById(R.id.keypoint_expand_btn);

        // Both helpers use recyclerView and expandButton, so the views must be looked up before
        // these calls.
        setupRecyclerView();
        setupListeners();
        parentLayout.addView(rootView);
        // The view is added first and then set to GONE, so it takes no space until
        // showKnowledgeMap makes it visible.
        rootView.setVisibility(View.GONE);
    }

    private void setupRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18860, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter starts with the empty list, and setData later swaps in the real items.
        adapter = new PlaybackKeyPointListAdapter(context, knowledgeMapItems);

        adapter.setOnItemClickListener(new ResultCallback<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Integer position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 18865, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The position is reported before hide, so while the callback runs, visible is
                // still true.
                selectCallback.callback(position);
                hide();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal orientation places the key points in a single row that scrolls sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18859, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 触摸事件为了不穿透底层
        rootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // no op
            }
        });
        expandButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18864, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The order is fixed: the collapse callback first, then hide, then the external
                // click listener.
                collapseCallback.call();
                hide();
                clickListener.onClick();
            }
        });
    }

    public void setSelectCallback(ResultCallback<Integer> callback) {
        this.selectCallback = callback;
    }

    public boolean isVisible() {
        return visible;
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18862, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView.setVisibility(View.GONE);
        visible = false;
    }

    public void setClickListener(ClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18863, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hide runs first so that visible is false even after the view is detached.
        hide();
        if (parentLayout != null && rootView != null) {
            parentLayout.removeView(rootView);
            // Clearing rootView makes later showKnowledgeMap calls return early.
            rootView = null;
        }
    }

    public void showKnowledgeMap(Videomap videomap) {
        if (PatchProxy.proxy(new Object[]{videomap}, this, changeQuickRedirect, false, 18861, new Class[]{Videomap.class}, Void.TYPE).isSupported) {
            return;
        }
        // When the panel was released or no data is given, nothing changes, including visibility.
        if (rootView == null || videomap == null) return;

        // After this, the field and the Videomap share one list, so later changes to that list are
        // seen here too.
        this.knowledgeMapItems = videomap.knowledgeMap;
        adapter.setData(knowledgeMapItems);

        // The title shows the item count; for example, three items give 本章目录(3).
        String countStr = "本章目录(" + knowledgeMapItems.size() + ")";
        titleText.setText(countStr);
        rootView.setVisibility(View.VISIBLE);
        visible = true;
    }

    public void setCollapseCallback(Callback2 callback) {
        this.collapseCallback = callback;
    }
}
