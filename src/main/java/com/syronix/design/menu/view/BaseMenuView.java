package com.syronix.design.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import itemtree.ItemNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a popup menu: a dimmed layer over the screen (a tap on it is the caller's to handle,
 * through getLayerLayout) and a white panel with an optional title, the items in a grid and an
 * optional OK button. A tap on an item chooses it: alone in a single-choice menu, or toggled in a
 * multiple-choice one, up to maxCount chosen items. The items' own selected flags hold the choice.
 */
public abstract class BaseMenuView extends FrameLayout {
    private static final int COLOR_CHOSEN = Color.parseColor("#FFFF6A00");
    private static final int COLOR_TEXT = Color.parseColor("#FF333333");

    /** Lets the caller dress each item's view after it is bound. */
    public interface BindViewCallBack {
        void onBindView(View itemView, ItemNode item, int position);
    }

    protected final FrameLayout layerLayout;
    protected final LinearLayout panel;
    protected final TextView titleView;
    protected final GridLayout grid;
    protected final TextView okButton;
    protected final List<ItemNode> items = new ArrayList<>();
    protected final List<TextView> itemViews = new ArrayList<>();
    protected final boolean multiSelect;
    protected final int maxCount;
    protected menubase.DownloadTask menuCallBack;
    protected BindViewCallBack bindViewCallBack;

    protected BaseMenuView(Context context, int maxCount, boolean multiSelect, String title, int columns) {
        super(context);
        this.maxCount = maxCount;
        this.multiSelect = multiSelect;
        layerLayout = new FrameLayout(context);
        layerLayout.setBackgroundColor(Color.parseColor("#66000000"));
        layerLayout.setClickable(true);
        addView(layerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        panel.setPadding(dp(16), dp(12), dp(16), dp(12));
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(COLOR_TEXT);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        panel.addView(titleView);

        grid = new GridLayout(context);
        grid.setColumnCount(Math.max(1, columns));
        panel.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        okButton = new TextView(context);
        okButton.setGravity(Gravity.CENTER);
        okButton.setTextColor(Color.WHITE);
        okButton.setBackgroundColor(COLOR_CHOSEN);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        okButton.setVisibility(GONE);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40));
        okParams.topMargin = dp(12);
        panel.addView(okButton, okParams);
    }

    public View getLayerLayout() {
        return layerLayout;
    }

    public void setIMenuCallBack(menubase.DownloadTask callBack) {
        this.menuCallBack = callBack;
    }

    public void setBindViewCallBack(BindViewCallBack callBack) {
        this.bindViewCallBack = callBack;
    }

    /** Shows the OK button with the given text; no text hides it. */
    public void setOkBtn(String text) {
        okButton.setText(text);
        okButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void addItems(List<? extends ItemNode> list) {
        if (list == null) {
            return;
        }
        for (ItemNode item : list) {
            final int position = items.size();
            items.add(item);
            TextView view = new TextView(getContext());
            view.setText(item.getItemText());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setPadding(dp(8), dp(8), dp(8), dp(8));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;
            grid.addView(view, params);
            itemViews.add(view);
            mark(position);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(position);
                    onItemChosen(position);
                }
            });
            if (bindViewCallBack != null) {
                bindViewCallBack.onBindView(view, item, position);
            }
        }
    }

    /** The chosen items, in their order. */
    public List<ItemNode> getSelectedItems() {
        List<ItemNode> selected = new ArrayList<>();
        for (ItemNode item : items) {
            if (item.getItemSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    /** Called after a tap changed the choice. */
    protected void onItemChosen(int position) {
    }

    protected void choose(int position) {
        ItemNode item = items.get(position);
        if (!multiSelect) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setItemSelected(i == position);
                mark(i);
            }
            return;
        }
        if (!item.getItemSelected() && maxCount > 0 && getSelectedItems().size() >= maxCount) {
            return;
        }
        item.setItemSelected(!item.getItemSelected());
        mark(position);
    }

    protected void mark(int position) {
        boolean chosen = items.get(position).getItemSelected();
        TextView view = itemViews.get(position);
        view.setSelected(chosen);
        view.setTextColor(chosen ? COLOR_CHOSEN : COLOR_TEXT);
    }

    protected void dismissMenu() {
        if (menuCallBack != null) {
            menuCallBack.dismiss();
        }
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
