/*
 * Builds the side panel of a live entry page from LiveEntryParams.state: a title, a student count
 * shown in units of ten thousand, up to three tags and a follow button. The constructor inflates
 * the layout and fills it through initData, but the panel appears only after init adds it to the
 * parent view. Tags that do not fit the row's width are hidden after layout. The follow button
 * toggles state.count through TeacherFocusRequester, and the requesting flag blocks repeated taps
 * meanwhile.
 */
package com.baidu.homework.livecommon.side;

import logging.Logger2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.util.ToastUtil;

import app.config2.LiveCommonHelper;
import app.live.entry.LiveEntryParams;
import app.live.entry.ParentViewProvider;
import app.stat.StatKeys;
import app.stat.StatReporter;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import com.baidu.homework.livecommon.R;

public class SidePlugin extends PluginPresenterV2 {
    public final static Logger2 logger = new Logger2("FocusPlugin", true);

    private ViewGroup rootView;
    private LiveEntryParams sideContext;
    private ParentViewProvider parentContainer;
    private TeacherFocusRequester followManager;

    private LinearLayout infoLayout;
    private TextView titleView;
    private TextView studentCountView;
    private LinearLayout tagsLayout;
    private TextView firstTagView;
    private TextView secondTagView;
    private TextView thirdTagView;

    private TextView followButton;

    /**
     * Set when a follow or unfollow request starts and cleared only by a callback whose type
     * matches that request, so until then every tap is ignored.
     */
    private boolean requesting = false;

    public SidePlugin(LiveEntryParams context, ParentViewProvider parentContainer) {
        super(context.activity);
        this.sideContext = context;
        this.parentContainer = parentContainer;
        followManager = new TeacherFocusRequester();

        // Inflated without a parent, so it has no layout parent until init attaches it.
        rootView = (ViewGroup) LayoutInflater.from(sideContext.activity).inflate(R.layout.live_entry_side, null);
        infoLayout = rootView.findViewById(R.id.live_entry_side_info_layout);
        titleView = rootView.findViewById(R.id.live_entry_side_title_view);
        studentCountView = rootView.findViewById(R.id.live_entry_side_student_count_view);
        firstTagView = rootView.findViewById(R.id.live_entry_side_tag_1);
        secondTagView = rootView.findViewById(R.id.live_entry_side_tag_2);
        thirdTagView = rootView.findViewById(R.id.live_entry_side_tag_3);
        followButton = rootView.findViewById(R.id.live_entry_side_follow_view);
        tagsLayout = rootView.findViewById(R.id.live_entry_side_tags_layout);

        initData();
    }

    private void initData() {
        // When state is null nothing is filled in and the follow button gets no click listener.
        if (sideContext.state != null) {
            titleView.setText(sideContext.state.subtitle);
            // The value read from state.duration is what the panel shows as the student count.
            long studentCount = sideContext.state.duration;
            //数量达到10000时以万为单位展示，否则隐藏
            if(studentCount>=10000){
                // For example 12345 gives 1.2345, formatted with one decimal as 1.2; anything
                // below 10000, such as 9999, hides the view instead.
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                String value = decimalFormat.format(studentCount/10000F);
                studentCountView.setText(String.format(LiveCommonHelper.getApplication().getString(R.string.live_entry_side_student_count), value));
            }else{
                studentCountView.setVisibility(View.GONE);
            }
            //只有当items数量大于0的时候才显示整个tagsLayout
            if (sideContext.state.items != null && sideContext.state.items.size() > 0) {
                tagsLayout.setVisibility(View.VISIBLE);
                //删除空的Tag
                List<String> cleanItems = sideContext.state.items;
                // Removes blank tags from state.items itself, not from a copy, so the cleaned list
                // stays in the shared state.
                Iterator<String> cleanIterator = cleanItems.iterator();
                while (cleanIterator.hasNext()){
                    String cleanStr = cleanIterator.next();
                    if(TextUtils.isEmpty(cleanStr)){
                        cleanIterator.remove();
                    }
                }
                //根据具体数量如何显示
                if (cleanItems.size() >= 3) {
                    firstTagView.setText(cleanItems.get(0));
                    secondTagView.setText(cleanItems.get(1));
                    thirdTagView.setText(cleanItems.get(2));
                } else if (cleanItems.size() == 2) {
                    firstTagView.setText(cleanItems.get(0));
                    secondTagView.setText(cleanItems.get(1));
                    thirdTagView.setVisibility(View.GONE);
                    thirdTagView.setText("");
                } else if (cleanItems.size() == 1) {
                    firstTagView.setText(cleanItems.get(0));
                    thirdTagView.setVisibility(View.GONE);
                    secondTagView.setVisibility(View.GONE);
                    secondTagView.setText("");
                    thirdTagView.setText("");
                } else {
                    // Every item was blank, so the row is hidden, and hideOverflowTags then
                    // returns early because the layout is no longer visible.
                    tagsLayout.setVisibility(View.GONE);
                }
                hideOverflowTags();
            } else {
                tagsLayout.setVisibility(View.GONE);
            }
            updateFollowButton();
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requesting) {
                        logger.e("FocusRequest", "请求正在发起中，等待返回，不处理此次请求");
                        return;
                    }
                    // Set before the request so that a second tap during the call returns early
                    // above.
                    requesting = true;
                    //关注按钮点击打点
                    StatReporter.track(StatKeys.dvy_ibb, "courseID", sideContext.lessonId + "", "lessonID", sideContext.courseId + "", "is_no", (sideContext.state.count == 0 ? "0" : "1"), "teacherID", sideContext.state.startTime + "",
                            "liveRoomId", sideContext.timestamp + "", "roomMode", sideContext.index + "");
                    // A nonzero state.count is treated as already followed, so the tap unfollows
                    // and a zero follows, passing state.startTime as the id to the requester.
                    if (sideContext.state.count != 0) {
                        followManager.cancelFocus(sideContext.state.startTime, new TeacherFocusRequester.FocusCallback() {
                            @Override
                            public void onFailure(int type) {
                                // Only type 1 results from the unfollow request clear requesting;
                                // any other type leaves it set.
                                if (type == 1) {
                                    requesting = false;
                                    //取消关注失败
                                    ToastUtil.showToastText("取消关注失败");
                                }
                            }

                            @Override
                            public void onSuccess(int type) {
                                if (type == 1) {
                                    requesting = false;
                                    // state.count is updated before redrawing because
                                    // updateFollowButton reads only that field.
                                    sideContext.state.count = 0;
                                    updateFollowButton();
                                }
                            }
                        });
                    } else {
                        followManager.focusTeacher(sideContext.state.startTime, new TeacherFocusRequester.FocusCallback() {
                            @Override
                            public void onFailure(int type) {
                                // Type 0 belongs to the follow request; other types are ignored
                                // here and leave requesting set.
                                if (type == 0) {
                                    requesting = false;
                                    //关注失败
                                    ToastUtil.showToastText("关注失败");
                                }
                            }

                            @Override
                            public void onSuccess(int type) {
                                if (type == 0) {
                                    requesting = false;
                                    sideContext.state.count = 1;
                                    updateFollowButton();
                                }
                            }
                        });
                    }

                }
            });
        }
    }


    private void hideOverflowTags() {
        // There is nothing to measure when the row is absent or hidden.
        if (tagsLayout == null || tagsLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        //在UI上检测，隐藏掉不必要的Tags
        tagsLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs from a posted Runnable so the row has been laid out and getWidth returns
                // its measured width rather than 0.
                int tagsLayoutCount = tagsLayout.getChildCount();
                int tagsLayoutWidth = tagsLayout.getWidth();

                int allNeedTagsWidth = 0;
                //计算需要的总宽度
                for (int index = 0; index < tagsLayoutCount; index++) {
                    View tmp = tagsLayout.getChildAt(index);
                    if (tmp instanceof TextView) {
                        TextView tmpTextView = (TextView) tmp;
                        String text = tmpTextView.getText().toString();
                        // Each TextView adds its text width plus two fixed dimensions for its
                        // spacing; the += into an int drops the fraction.
                        allNeedTagsWidth += tmpTextView.getPaint().measureText(text) + LiveCommonHelper.getApplication().getResources().getDimension(R.dimen.common_dp_11)
                                + LiveCommonHelper.getApplication().getResources().getDimension(R.dimen.common_dp_10);
                        // The total only grows, so once it passes the row width this tag and every
                        // later one is hidden: with a 300-pixel row and tags needing 120 each, the
                        // totals 120, 240 and 360 hide the third.
                        if (allNeedTagsWidth > tagsLayoutWidth) {
                            tmp.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void updateFollowButton() {
        // Style and text come only from state.count: a nonzero value shows the followed look, zero
        // shows the follow look.
        if (sideContext.state.count != 0) {
            followButton.setBackgroundResource(R.drawable.live_entry_side_followed_bg);
            followButton.setText("已关注");
        } else {
            followButton.setBackgroundResource(R.drawable.live_entry_side_follow_bg);
            followButton.setText("关注");
        }
    }

    public void init() {
        // Without a parent view the panel is built but never shown.
        if (parentContainer.getParentView() != null) {
            parentContainer.getParentView().addView(rootView);
        }
    }
}
