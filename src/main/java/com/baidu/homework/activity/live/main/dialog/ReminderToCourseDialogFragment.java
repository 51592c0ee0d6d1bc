/*
 * Shows the current lessons as horizontally snapping cards, with a row of dots and an entry button
 * on each card that opens the classroom. setData must supply the title, tips and lesson list
 * before the view is created, because initViews sizes the layout manager, the item spacing and the
 * dots from that list. While scrolling, the card nearest the centre is found and its dot is
 * highlighted. A card's entry button records the lesson and dismisses, and onDismiss then clears
 * the cached reminder for that lesson only, or for every listed lesson. show() and onDismiss()
 * keep the LiveSwitches showing flag in step with the dialog.
 */
package com.baidu.homework.activity.live.main.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.config2.LiveCommonHelper;
import app.event.MessageSender;
import app.event.TaggedValue;
import app.dalrafen.LivePageJumper;

import com.baidu.homework.common.net.model.v1.LessonNow;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.lingsixing.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.nlog.statistics.Statistics;

import reminder.LiveSwitches;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import stat.StatEvents;

/**
 * 上课提醒弹窗
 */
public class ReminderToCourseDialogFragment extends DialogFragment {
    public static final Logger2 logger = new Logger2("ReminderToCourseDialog", true);

    /**
     * Starts empty so the size checks in initViews, ItemDecoration and getItemCount work when
     * setData is never called; setData replaces this reference with the model's list.
     */
    private List<LessonNow.LessonDialogInfo> lessonInfos = new ArrayList<>();
    private RecyclerView recyclerView;
    private DialogAdapter adapter;
    private String title = "";
    private String tips = "";
    /**
     * Set when a card's entry button is tapped and read by onDismiss to choose which cached
     * lessons to clear; onResume resets it.
     */
    private boolean enteredClassroom = false;
    /**
     * Only meaningful while enteredClassroom is true; onDismiss ignores it otherwise.
     */
    private long selectedLessonId = 0; // 用户选中的课程id

    /**
     * Stores the model's list object itself, so the adapter reads whatever that list holds; call
     * it before the view is created.
     */
    public void setData(LessonNow data) {
        title = data.title;
        tips = data.tips;
        lessonInfos = data.list;
    }

    /**
     * Static accessor the card holder uses to put the same dialog title on every card.
     */
    static String getTitle(ReminderToCourseDialogFragment instance) {
        return instance.title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a call as supported, its result replaces the method body; the
        // same guard opens each method below.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1906, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Applies the theme resource by id with the normal style; it must run in onCreate, before
        // the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, 2131886359);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1907, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The layout is inflated without attaching it to container, because DialogFragment
        // attaches the returned view itself.
        View view = inflater.inflate(2131559169, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1911, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    private LinearLayout indicatorLayout;
    /**
     * Wires the RecyclerView as a horizontal list with centre snapping, an adapter over
     * lessonInfos, item spacing and one dot per lesson, then adds the scroll listener that moves
     * the highlighted dot.
     */
    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1913, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // 初始化 RecyclerView 和适配器（根据 lessonInfos 加载数据）
        recyclerView = view.findViewById(R.id.rv_lesson);
        indicatorLayout = view.findViewById(R.id.indicator_layout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        // LinearSnapHelper settles each scroll or fling with the nearest card centred.
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new DialogAdapter();
        recyclerView.setAdapter(adapter);

        // A single lesson switches to a one-column grid. GridLayoutManager extends
        // LinearLayoutManager, so the scroll listener's instanceof check still passes, but no dots
        // exist for one item and the highlight loop does nothing.
        if (lessonInfos.size() == 1) {
            // 更改 LayoutManager 为 GridLayoutManager 一行一个元素居中
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        recyclerView.addItemDecoration(new ItemDecoration());
        // The dots come from the same count the adapter reports, so dot index i matches adapter
        // position i.
        addIndicators(lessonInfos.size(), indicatorLayout);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 1915, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 1916, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // The centre is in the RecyclerView's own coordinates, which are the coordinates
                // child getLeft() values use.
                int recyclerViewCenter = recyclerView.getWidth() / 2;
                // 找到距离中间位置最近的 item, 并获取其 position
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int centeredItemPosition = firstVisibleItem;

                    // With two or more children visible, the loop keeps the position whose left
                    // edge lies closest to the centre. For example, a width of 1000 gives a centre
                    // of 500; lefts of -300 and 600 are 800 and 100 away, so the second position
                    // wins.
                    if (lastVisibleItem - firstVisibleItem > 0) {
                        for (int i = firstVisibleItem + 1; i < lastVisibleItem + 1; i++) {
                            View currentItem = linearLayoutManager.findViewByPosition(i);
                            // The current best view is looked up again on each pass because
                            // centeredItemPosition can change inside the loop.
                            View centeredItem = linearLayoutManager.findViewByPosition(centeredItemPosition);
                            // 判断和中间位置的差值
                            if (currentItem != null && centeredItem != null
                                    && Math.abs(recyclerViewCenter - currentItem.getLeft()) < Math.abs(recyclerViewCenter - centeredItem.getLeft())) {
                                centeredItemPosition = i;
                            }
                        }
                    } else {
                        // With one card visible, it stays chosen if the centre falls inside it;
                        // otherwise the next position is chosen. For example, left 0 and width 840
                        // give |500 - 420| = 80, which is less than 420, so it stays.
                        View centeredItem = linearLayoutManager.findViewByPosition(firstVisibleItem);
                        // 判断 0 位置和中间位置的差值
                        if (Math.abs(recyclerViewCenter - (centeredItem.getLeft() + centeredItem.getWidth() / 2)) < (centeredItem.getWidth() / 2)) {
                            centeredItemPosition = firstVisibleItem;
                        } else {
                            centeredItemPosition = firstVisibleItem + 1;
                        }
                    }

                    // 改变当前位置指示器
                    for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                        ImageView img = (ImageView) indicatorLayout.getChildAt(i);
                        img.setImageResource(i == centeredItemPosition ? 2131233366 : 2131233365);
                    }
                }
            }
        });
    }

    /**
     * Pads the cards so that the first and last can reach the centre, with fixed gaps between
     * neighbours. Fewer than two lessons get no offsets and are left to the grid layout.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;

        ItemDecoration() {}

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1925, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                return;
            }
            super.getItemOffsets(outRect, view, parent, state);
            if (lessonInfos.size() < 2) {
                return;
            }
            // 计算每个 item 的宽度
            int width = 0;
            if (ScreenUtils.isTablet(getContext())) {
                // The card width assumed here is 385dp on tablets and 280dp otherwise.
                width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 385, view.getResources().getDisplayMetrics());
             } else {
                width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, view.getResources().getDisplayMetrics());
            }

            // 计算左右边距
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // This is the outer padding that centres one card of that width on the screen. For
            // example, a 1080px screen at density 3 gives width 840px, margin (1080 - 840) / 2 =
            // 120px, and dp2 = 36px.
            int margin = (screenWidth - width) / 2;
            int dp2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, view.getResources().getDisplayMetrics());

            // 对第一个 item 设置左侧边距
            if(parent.getChildAdapterPosition(view) == 0) {
                // The first card gets the margin on its left and the gap on its right, and the
                // last card gets the mirror image. Every other card gets the gap on both sides, so
                // neighbours end up 2 × dp2 apart, 72px in the example.
                outRect.set(margin, 0, dp2, 0);
            } else if (parent.getChildAdapterPosition(view) == lessonInfos.size() - 1) {
                // 对最后一个 item 设置右侧边距
                outRect.set(dp2, 0, margin, 0);
            } else {
                outRect.set(dp2, 0, dp2, 0);
            }
        }
    }

    // 动态指示器
    public void addIndicators(int itemCount, LinearLayout indicatorLayout) {
        // Rebuilds the dots from scratch, so repeated calls never duplicate them. Fewer than two
        // items leave the row empty; otherwise each dot starts with the unselected image, has 4dp
        // margins on each side and carries its index as its tag.
        if (PatchProxy.proxy(new Object[]{new Integer(itemCount), indicatorLayout}, this, changeQuickRedirect, false, 1914, new Class[]{Integer.TYPE, LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        indicatorLayout.removeAllViews();
        if (itemCount < 2){
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            ImageView img = new ImageView(indicatorLayout.getContext());
            img.setImageResource(2131233365);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int dp4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, indicatorLayout.getResources().getDisplayMetrics());
            params.setMargins(dp4, 0, dp4, 0);
            img.setLayoutParams(params);
            img.setTag(i);
            indicatorLayout.addView(img);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 1909, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDismiss(dialog);
        // After a classroom entry, only the chosen lesson's cache entry is cleared. Otherwise
        // message 56 carrying the tips text is sent, every listed lesson is cleared and the close
        // statistic is logged.
        if (enteredClassroom) { // 进课室了，删除选中的课的缓存
            LiveSwitches.getInstance().clearLesson(selectedLessonId);
        } else {
            // 清除其他所有课的缓存
            TaggedValue<String> msg = new TaggedValue<>(56);
            msg.setValue(tips);
            MessageSender.sendSafely(msg);

            for (LessonNow.LessonDialogInfo info : lessonInfos) {
                LiveSwitches.getInstance().clearLesson(info.lessonId);
            }
            Statistics.INSTANCE.onNlogStatEvent(StatEvents.closeId);
        }
        // Runs on both branches, so the flag set in show() is reset however the dialog closes.
        LiveSwitches.getInstance().setDialogShowing(false);
        logger.i("ReminderToCourseDialogFragment","onDismiss 上课提醒弹窗关闭");
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1908, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Resetting on each resume keeps a tap from an earlier showing from being counted again; a
        // later tap sets the flag just before dismiss().
        enteredClassroom = false;
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{transaction, tag}, this, changeQuickRedirect, false, 1910, new Class[]{FragmentTransaction.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The flag and message 57 are sent before super.show; if the commit fails, the flag is
        // cleared again.
        LiveSwitches.getInstance().setDialogShowing(true);
        MessageSender.sendSafely(new TaggedValue<>(57));
        try {
            // super.show adds this fragment under the tag and commits the transaction, returning
            // its commit id.
            return super.show(transaction, tag);
        } catch (RuntimeException e) {
            LiveSwitches.getInstance().setDialogShowing(false);
            throw e;
        }
    }

    /**
     * The same tag is used to find an earlier instance and to add this one.
     */
    private static final String REMINDER_TO_COURSE_DIALOG_FRAGMENT_TAG = "ReminderToCourseDialog";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Removes any fragment already registered under the tag in the same transaction, then shows
     * this instance only when it is neither added nor visible. Exceptions are printed and not
     * rethrown.
     */
    public void showDialog(FragmentManager manager) {
        if (PatchProxy.proxy(new Object[]{manager}, this, changeQuickRedirect, false, 1912, new Class[]{FragmentManager.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment prev = manager.findFragmentByTag(REMINDER_TO_COURSE_DIALOG_FRAGMENT_TAG);
            if (prev != null) {
                transaction.remove(prev);
            }
            if (!isAdded() && !isVisible()) {
                show(transaction, REMINDER_TO_COURSE_DIALOG_FRAGMENT_TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the outer fragment's lessonInfos on each call instead of keeping its own copy.
     */
    public class DialogAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        DialogAdapter() {}

        // 平板与手机使用不同的条目布局
        @NonNull
        public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1917, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
            if (result.isSupported) {
                return (ViewHolder) result.result;
            }
            if(ScreenUtils.isTablet(getContext())) {
                return new ViewHolder(LayoutInflater.from(getContext()).inflate(2131558941, null));
            }else{
                return new ViewHolder(LayoutInflater.from(getContext()).inflate(2131558940, null));
            }
        }

        // 绑定课程数据，点击关闭按钮关闭弹窗
        public void bindItem(@NonNull ViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1918, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            holder.bind(lessonInfos.get(position));
            holder.closeView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1922, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dismiss();
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1920, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The cast relies on onCreateViewHolder returning holders built by
            // createItemViewHolder.
            bindItem((ViewHolder)holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1921, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            if (result.isSupported) {
                return (RecyclerView.ViewHolder) result.result;
            }
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1919, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // The count comes straight from lessonInfos and matches the number of dots built in
            // initViews.
            return lessonInfos.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            private LinearLayout entryLayout; // 按钮布局
            private TextView titleView;
            private ImageView closeView;
            private ImageView imageView;

            private TextView subjectView; // 科目
            private TextView lessonNameView; // 课程名
            private TextView descView; // 描述
            private TextView buttonView; // 按钮文字

            /**
             * Each view is looked up once here; findViewById gives null for an id the inflated
             * layout lacks.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                closeView = itemView.findViewById(R.id.img_close);
                titleView = itemView.findViewById(R.id.tv_title);
                subjectView = itemView.findViewById(R.id.tv_subject); // 科目
                lessonNameView = itemView.findViewById(R.id.tv_lesson_name); // 课程名
                descView = itemView.findViewById(R.id.tv_desc); // 描述
                entryLayout = itemView.findViewById(R.id.ll_go_to_classroom);
                buttonView = itemView.findViewById(R.id.tv_button);
                imageView = itemView.findViewById(R.id.img_button);
            }

            @SuppressLint("SetTextI18n")
            public void bind(LessonNow.LessonDialogInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1923, new Class[]{LessonNow.LessonDialogInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every card shows the dialog-wide title rather than a title for each lesson.
                titleView.setText(getTitle(ReminderToCourseDialogFragment.this));

                subjectView.setText(info.subject);
                lessonNameView.setText(info.lessonName);
                descView.setText(info.desc);
                // info.entry must be non-null here and in the click handler, since both read
                // fields from it.
                buttonView.setText(info.entry.button);
                // imageView is null when the inflated layout has no img_button, and the Glide load
                // of the fixed drawable is then skipped.
                if (imageView != null) {
                    Glide.with(imageView)
                            .load(Integer.valueOf(2131231939))
                            .into(imageView);
                }

                entryLayout.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1924, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The button statistic is logged with this lesson's id before navigating.
                        Statistics.INSTANCE.onNlogStatEvent(StatEvents.buttonId, new String[]{"lessonId", "" + info.lessonId});

                        logger.i("ReminderToCourseDialogFragment", "弹窗进教室 url = " + info.entry.url);
                        // Opens the entry url from the current top activity. enteredClassroom and
                        // selectedLessonId must be set before dismiss(), because dismissing runs
                        // onDismiss, which reads them to clear only this lesson's cache.
                        LivePageJumper.jumpPage(LiveCommonHelper.getTopActivity3(), info.entry.url);
                        // 记录进入了教室
                        enteredClassroom = true;
                        // 记录选中的课id
                        selectedLessonId = info.lessonId;
                        // 关闭弹窗
                        dismiss();
                    }
                });
            }
        }
    }
}
