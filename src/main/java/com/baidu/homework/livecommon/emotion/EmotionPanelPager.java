package com.baidu.homework.livecommon.emotion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.R;
import com.baidu.homework.livecommon.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The emotion keyboard: pages of 3 x 7 cells (20 emotions and a delete key each) with page dots
 * under them. A tap on an emotion reports its panel position; the delete key reports a delete.
 */
public class EmotionPanelPager extends LinearLayout {
    public static final int COLUMNS = 7;
    public static final int ROWS = 3;
    public static final int PER_PAGE = COLUMNS * ROWS - 1;

    public interface OnPagerItemClickListener {
        void onItemClick(int key);

        void onDeleteClick();
    }

    public final ViewPager mViewPager;
    private final LinearLayout dotsView;
    private final List<Integer> keys = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    private OnPagerItemClickListener listener;
    private boolean dataInited;

    public EmotionPanelPager(Context context) {
        this(context, null);
    }

    public EmotionPanelPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        dotsView = new LinearLayout(context);
        dotsView.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dp2px(getContext(), 6f);
        dotsView.setPadding(0, pad, 0, pad);
        addView(dotsView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public boolean isDataInited() {
        return dataInited;
    }

    /** Panel position to emotion code, in display order (AssetPathResolver.emotionIdMap). */
    public void initData(Map<Integer, Integer> emotionIdMap) {
        keys.clear();
        codes.clear();
        if (emotionIdMap != null) {
            for (Map.Entry<Integer, Integer> e : emotionIdMap.entrySet()) {
                keys.add(e.getKey());
                codes.add(e.getValue());
            }
        }
        mViewPager.setAdapter(new PagesAdapter());
        updateDots(0);
        dataInited = true;
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener listener) {
        this.listener = listener;
    }

    public int getPageCount() {
        return Math.max(1, (keys.size() + PER_PAGE - 1) / PER_PAGE);
    }

    private void updateDots(int selected) {
        dotsView.removeAllViews();
        int count = getPageCount();
        if (count <= 1) {
            return;
        }
        int size = DensityUtil.dp2px(getContext(), 6f);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == selected ? Color.parseColor("#666666") : Color.parseColor("#CCCCCC"));
            dot.setBackground(d);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dotsView.addView(dot, lp);
        }
    }

    private View createPage(int page) {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(COLUMNS);
        grid.setRowCount(ROWS);
        int start = page * PER_PAGE;
        int end = Math.min(keys.size(), start + PER_PAGE);
        int cell = DensityUtil.dp2px(getContext(), 44f);
        for (int i = 0; i < PER_PAGE; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER);
            int index = start + i;
            if (index < end) {
                final int key = keys.get(index);
                Integer res = AssetPathResolver.emotionResMap.get(codes.get(index));
                if (res != null) {
                    iv.setImageResource(res);
                }
                iv.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(key);
                    }
                });
            }
            grid.addView(iv, cellParams(i, cell));
        }
        ImageView delete = new ImageView(getContext());
        delete.setScaleType(ImageView.ScaleType.CENTER);
        delete.setImageResource(R.drawable.live_emotion_delete);
        delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick();
            }
        });
        grid.addView(delete, cellParams(PER_PAGE, cell));
        return grid;
    }

    private static GridLayout.LayoutParams cellParams(int index, int cell) {
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                GridLayout.spec(index / COLUMNS, 1f), GridLayout.spec(index % COLUMNS, 1f));
        lp.width = 0;
        lp.height = cell;
        return lp;
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = createPage(position);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
