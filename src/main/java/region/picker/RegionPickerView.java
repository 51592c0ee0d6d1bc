/*
 * A bottom-sheet picker that walks through three nested levels of ItemNode data, showing one list
 * per level and a tab row with a sliding indicator above them. setData feeds the top-level list.
 * Each tap in a list stores that index, loads the tapped node's children into the next list and
 * advances the level field. Tapping a tab moves back to that level's list. The level field, the
 * three selected indexes and the data lists are shared by every handler. Choosing a third-level
 * item, or a second-level item that is not an ItemNode, reports the three indexes through
 * config.callback.
 */
package region.picker;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import options.PickerConfig;
import itemtree.ItemNode;
import com.baidu.homework.common.ui.list.CustomRecyclerView;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.syronix.design.picker.adapter.RegionAdapter;
import com.syronix.design.title.CommonTitleBar;
import listener.RegionCallback;

import java.util.List;

public class RegionPickerView extends BaseRegionPicker implements View.OnClickListener {
    // Navigation state
    private int level = 0; // 0:省, 1:市, 2:区/第三级
    /**
     * Each index starts at 0 and is only overwritten when an item at its own level is tapped, so a
     * deeper index can still hold a value from an earlier choice when the result is reported.
     */
    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;

    // UI components
    private CustomRecyclerView provinceList, cityList, thirdList;
    private TextView provinceTab, cityTab, thirdTab;
    private View indicator;

    // Data sources
    private List<? extends ItemNode> provinces;
    /**
     * The cities and districts lists are only read by updateTabVisibility, to hide the tab of a
     * level that has no data.
     */
    private List<? extends ItemNode> cities;
    private List<? extends ItemNode> districts;

    /**
     * The three adapters are created lazily, on first use. The tab and scroll code checks them for
     * null before using them.
     */
    private RegionAdapter provinceAdapter, cityAdapter, districtAdapter;

    private Context context;

    private CommonTitleBar titleBar;

    public RegionPickerView(PickerConfig config) {
        super(config.context);
        // config must be set before initViews, which reads the layout, colors, title and callback
        // from it.
        this.config = config;
        this.initViews(config.context);
    }

    private void initViews(Context context) {
        this.context = context;

        bottomSpaceViewShow();
        // The container is prepared before the layout is inflated into it, and animateIndicator
        // needs it to be non-null.
        prepareContainer();
        LayoutInflater.from(context).inflate(config.layoutId, container);

        titleBar = (CommonTitleBar) findView(2131366207);

        View goBackButton = titleBar.getLeftButton();
        if (goBackButton != null) {
            goBackButton.setVisibility(View.GONE);
        }
        TextView commonTextView = titleBar.getTitleTextView();

        // The right-hand button is given the tag "cancel", which onClick uses to tell it apart
        // from the tabs.
        View cancelButton = titleBar.setRightArrayButton(new int[]{
                2131234639
        }).getFirstButton();

        provinceTab = (TextView) findView(2131365409);
        cityTab = (TextView) findView(2131362483);
        thirdTab = (TextView) findView(2131362087);

        indicator = findView(2131365755);

        provinceList = (CustomRecyclerView) findView(2131365408);
        cityList = (CustomRecyclerView) findView(2131362482);
        thirdList = (CustomRecyclerView) findView(2131362996);

        provinceTab.setOnClickListener(this);
        cityTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);

        provinceList.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                highlightVisibleItems(position, provinceList);
                onItemSelected(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        cityList.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                highlightVisibleItems(position, cityList);
                onItemSelected(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        thirdList.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                highlightVisibleItems(position, thirdList);
                onItemSelected(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        cancelButton.setTag("cancel");
        cancelButton.setOnClickListener(this);

        // Title
        commonTextView.setText(TextUtils.isEmpty(config.title) ? "" : config.title);

        int color = config.titleColor;
        // A titleColor of 0 counts as unset, so a color resource is used instead.
        if (color == 0) {
            commonTextView.setTextColor(context.getResources().getColor(2131099941));
        } else {
            commonTextView.setTextColor(color);
        }
        titleBar.setBackgroundColor(config.backgroundColor);
        commonTextView.setTextSize(config.titleTextSize);

        LinearLayout industryParentLayout = (LinearLayout) findView(2131365222);
        industryParentLayout.setBackgroundColor(config.containerColor);

        this.applyTitleStyle(config.titleStyle);

        // At startup level is 0, so the indicator is placed under the first tab and only that tab
        // is shown. The list stays empty until setData supplies provinces.
        animateIndicator();
        setLevelVisibility(0);

        bindProvinceAdapter();
    }

    /**
     * Rebuilds the view for level 0 without changing level. If level is above 0 when this runs,
     * the lists, tabs and indicator can disagree with each other.
     */
    private void refresh() {
        animateIndicator();
        setLevelVisibility(0);
        bindProvinceAdapter();
    }

    public void notifyCancel() {
        if (config.callback != null) {
            RegionCallback regionCallback = config.callback;
            regionCallback.onResult(provinceIndex, cityIndex, districtIndex, ImageKeys);
        }
    }

    @Override
    public boolean isOutsideCancelable() {
        return config.outsideCancelable;
    }

    // 对外提供数据接口（省级数据）
    public void setData(List<? extends ItemNode> provinceData) {
        this.provinces = provinceData;
        refresh();
    }

    /**
     * Recolors only the rows that are completely visible. The row at position gets one color
     * resource and the others get the second. For example, with rows 2 to 6 visible and position
     * 4, row 4 gets the first color and rows 2, 3, 5 and 6 get the second. The loop stops at the
     * first row without a holder or text view, so any later rows keep their old color.
     */
    public void highlightVisibleItems(final int position, final CustomRecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
           RegionAdapter.ViewHolder holder = (RegionAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                return;
            }
            TextView itemView = holder.textView;
            if (itemView == null) {
                return;
            }

            if (position == i) {
                itemView.setTextColor(context.getResources().getColor(2131099785));
            } else {
                itemView.setTextColor(context.getResources().getColor(2131099766));
            }
        }
    }

    // 绑定省级列表数据
    private void bindProvinceAdapter() {
        // A null or empty list leaves the adapter and any rows it already shows unchanged.
        if (provinces != null && !provinces.isEmpty()) {
            if (provinceAdapter == null) {
                provinceAdapter = new RegionAdapter(context);
                provinceList.setLayoutManager(new LinearLayoutManager(context));
                provinceList.setAdapter(provinceAdapter);
            }
            provinceAdapter.setData(provinces);
        }
    }

    // Tab 切换与取消按钮点击
    @Override
    public void onClick(View v) {
        // Any tagged view stops here. Only the "cancel" tag does something, so a tagged tab never
        // reaches the id checks below. The cancel path reports the current indexes, then calls the
        // optional listener, then dismisses.
        String tag = (String) v.getTag();
        if (tag != null) {
            if (tag.equals("cancel")) {
                notifyCancel();
                if (config.cancelListener != null) {
                    config.cancelListener.onClick(v);
                }
                dismiss();
            }
            return;
        }

        if (v.getId() == 2131365409) {
            level = 0;
            switchLevel();
        } else if (v.getId() == 2131362483) {
            level = 1;
            switchLevel();
        } else if (v.getId() == 2131362087) {
            level = 2;
            switchLevel();
        }
    }

    // 选中 item 逻辑：根据层级刷新下一级列表，并更新 level
    private void onItemSelected(int position) {
        // Each case stores the index, writes the chosen text into its tab, resets the next tab's
        // text and loads the children into the next list. Lists deeper than the next one, and
        // their indexes, are left as they were.
        switch (level) {
            case 0:
                ItemNode province = (ItemNode) provinceAdapter.getItem(position);
                if (province != null) {
                    provinceIndex = position;
                    provinceTab.setText(province.getItemText() + "");
                    cityTab.setText("请选择");
                    provinceAdapter.setSelectedPosition(position);

                    // 绑定下一级
                    if (cityAdapter == null) {
                        cityAdapter = new RegionAdapter(context);
                        cityList.setLayoutManager(new LinearLayoutManager(context));
                        cityList.setAdapter(cityAdapter);
                    }
                    level = 1;
                    // cities keeps the same list that is handed to the adapter, so
                    // updateTabVisibility can later check whether this level is empty.
                    cities = province.getIItemData();
                    cityAdapter.setData(province.getIItemData());
                }
                break;
            case 1:
                // Unlike cases 0 and 2, this case checks the item's type. A non-ItemNode item
                // confirms the selection straight away, without moving to level 2.
                ItemNode city = cityAdapter.getItem(position) instanceof ItemNode ? (ItemNode) cityAdapter.getItem(position) : null;
                if (city != null) {
                    cityIndex = position;
                    cityTab.setText(city.getItemText() + "");
                    thirdTab.setText("请选择");
                    cityAdapter.setSelectedPosition(position);

                    if (districtAdapter == null) {
                        districtAdapter = new RegionAdapter(context);
                        thirdList.setLayoutManager(new LinearLayoutManager(context));
                        thirdList.setAdapter(districtAdapter);
                    }

                    level = 2;
                    districts = city.getIItemData();
                    districtAdapter.setData(city.getIItemData());
                } else {
                    confirmSelection();
                }
                break;
            case 2:
                ItemNode district = (ItemNode) districtAdapter.getItem(position);
                if (district != null) {
                    // Level stays at 2, so after confirmation the third list stays visible.
                    // animateIndicator also runs a second time below.
                    districtIndex = position;
                    thirdTab.setText(district.getItemText());
                    districtAdapter.setSelectedPosition(position);

                    animateIndicator();
                    confirmSelection();
                }
                break;
        }

        // These run after every case, including a null item, so the lists, tabs and indicator
        // always follow the level value as it now stands.
        updateListVisibility();
        setLevelVisibility(level);
        animateIndicator();
    }

    // 按层级显示 Tab，并高亮当前层级
    private void setLevelVisibility(int level) {
        if (level == 0) {
            provinceTab.setVisibility(View.VISIBLE);
            cityTab.setVisibility(View.GONE);
            thirdTab.setVisibility(View.GONE);
        } else if (level == 1) {
            provinceTab.setVisibility(View.VISIBLE);
            cityTab.setVisibility(View.VISIBLE);
            thirdTab.setVisibility(View.GONE);
        } else if (level == 2) {
            provinceTab.setVisibility(View.VISIBLE);
            cityTab.setVisibility(View.VISIBLE);
            thirdTab.setVisibility(View.VISIBLE);
        }
        setLevelColors(level);
    }

    // 层级切换时与 level 保持同步
    private void switchLevel() {
        // updateListVisibility must run first, so the list being scrolled is the visible one. Each
        // list scrolls back to its adapter's last selected row.
        updateListVisibility();
        switch (level) {
            case 0:
                if (provinceAdapter != null) {
                    provinceList.scrollToPosition(provinceAdapter.getSelectedPosition());
                }
                break;
            case 1:
                if (cityAdapter != null) {
                    cityList.scrollToPosition(cityAdapter.getSelectedPosition());
                }
                break;
            case 2:
                if (districtAdapter != null) {
                    thirdList.scrollToPosition(districtAdapter.getSelectedPosition());
                }
                break;
        }

        // Tab visibility here depends on which levels have non-empty data, not on level. So
        // returning to level 0 keeps the tabs for deeper levels that were already loaded, whereas
        // setLevelVisibility would hide them.
        updateTabVisibility();
        animateIndicator();
        setLevelColors(level);
    }

    // 按各级数据是否为空更新 Tab 显示
    private void updateTabVisibility() {
        provinceTab.setVisibility((provinces != null && !provinces.isEmpty()) ? View.VISIBLE : View.GONE);
        cityTab.setVisibility((cities != null && !cities.isEmpty()) ? View.VISIBLE : View.GONE);
        thirdTab.setVisibility((districts != null && !districts.isEmpty()) ? View.VISIBLE : View.GONE);
    }

    // 切换时控制列表显示
    private void updateListVisibility() {
        if (level == 0) {
            provinceList.setVisibility(View.VISIBLE);
            cityList.setVisibility(View.GONE);
            thirdList.setVisibility(View.GONE);
        } else if (level == 1) {
            provinceList.setVisibility(View.GONE);
            cityList.setVisibility(View.VISIBLE);
            thirdList.setVisibility(View.GONE);
        } else if (level == 2) {
            provinceList.setVisibility(View.GONE);
            cityList.setVisibility(View.GONE);
            thirdList.setVisibility(View.VISIBLE);
        }
    }

    // 动画切换 Indicator
    private void animateIndicator() {
        if (container == null) {
            return;
        }
        // Posted to the container so the tab and indicator widths are read after layout. At
        // construction time those widths can still be 0. The level is read when the runnable runs,
        // not when it is posted.
        container.post(new Runnable() {
            public void run() {
                if (level == 0) {
                    createIndicatorAnimator(provinceTab).start();
                } else if (level == 1) {
                    createIndicatorAnimator(cityTab).start();
                } else if (level == 2) {
                    createIndicatorAnimator(thirdTab).start();
                }
            }
        });
    }

    // 高亮当前层级的 Tab
    private void setLevelColors(int level) {
        if (level == 0) {
            provinceTab.setTextColor(context.getResources().getColor(2131099785));
            cityTab.setTextColor(context.getResources().getColor(2131099766));
            thirdTab.setTextColor(context.getResources().getColor(2131099766));
        } else if (level == 1) {
            provinceTab.setTextColor(context.getResources().getColor(2131099766));
            cityTab.setTextColor(context.getResources().getColor(2131099785));
            thirdTab.setTextColor(context.getResources().getColor(2131099766));
        } else if (level == 2) {
            provinceTab.setTextColor(context.getResources().getColor(2131099766));
            cityTab.setTextColor(context.getResources().getColor(2131099766));
            thirdTab.setTextColor(context.getResources().getColor(2131099785));
        }
    }

    // 动画计算 Indicator 位置
    private ObjectAnimator createIndicatorAnimator(TextView targetTab) {
        float startX = indicator.getX();
        // The target centre is half the target tab's width plus the full widths of the tabs before
        // it, with the tabs assumed to sit side by side. For example, with tab widths of 100, 80
        // and 90 and the city tab as target, the centre is 80/2 + 100 = 140.
        int width = targetTab == provinceTab ? provinceTab.getWidth() / 2
                : targetTab == cityTab ? cityTab.getWidth() / 2 + provinceTab.getWidth()
                : thirdTab.getWidth() / 2 + provinceTab.getWidth() +
                cityTab.getWidth();
        // The indicator's left edge is moved so that its centre lands 8dp to the right of the tab
        // centre. With an indicator 20px wide and 8dp equal to 24px, the city example gives 140 +
        // 24 - 10 = 154. indicator.getWidth() / 2 is integer division.
        float endX = width + ScreenUtil.dp2px(8.0F) - indicator.getWidth() / 2;
        // The "X" property animates the view's absolute x position, from where the indicator is
        // now to endX.
        return ObjectAnimator.ofFloat(indicator, "X", startX, endX);
    }

    // 确认选择，回调选中的各级下标
    private void confirmSelection() {
        // Reports the same three indexes and ImageKeys as notifyCancel, but calls config.callback
        // without a null check.
        config.callback.onResult(provinceIndex, cityIndex, districtIndex, ImageKeys);
    }
}
