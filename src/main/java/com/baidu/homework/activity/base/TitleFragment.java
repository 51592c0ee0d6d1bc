/*
 * Builds a fragment's view as a vertical LinearLayout: a shared title bar on top, the subclass's
 * main layout below. The root is cached, so later onCreateView calls detach it from its old parent
 * and reuse it instead of rebuilding. initTitleView looks up the bar's child views once, and the
 * public setters then show and configure them. mRightButtonType records which right-side control
 * was configured last, so setRightButtonVisible, getRightButton and the progress-bar toggles act
 * on that control. Title-bar methods need onCreateView to have run first, because the view fields
 * stay null until then.
 */
package com.baidu.homework.activity.base;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.common.statistics.CommonStatistics;
import com.baidu.homework.common.ui.util.ScreenUtil;

/**
 * 说明：带有标题栏的Fragment
 */
@Deprecated
public abstract class TitleFragment extends BaseFragment {
    /**
     * Set to true at the end of the first full build. Together with a non-null mRootView and a
     * fragment that is not detached, it sends onCreateView down the reuse path.
     */
    public boolean mInited = false;

    private RelativeLayout mTitleBar;
    private TextView mTitleNameView;
    public LinearLayout mRootView;
    private ImageButton mLeftButton;

    private Button mRightButton;
    private ImageButton mRighImageButton;
    private View mRightView;
    TextView mRightTextView;
    TextView mRightTv2;
    // 页面右边的进度条
    private ProgressBar mRightProgressBar;
    private RelativeLayout rightView2Container;
    // 右边按钮的类型，-1为未设置，1为button，2为imageButton，3为View，4为TextView
    private int mRightButtonType = -1;
    private final int RIGHT_BUTTON_TYPE_BUTTON = 1;
    private final int RIGHT_BUTTON_TYPE_IMAGEBUTTON = 2;
    private final int RIGHT_BUTTON_TYPE_VIEW = 3;
    private final int RIGHT_BUTTON_TYPE_TEXTVIEW = 4;

    public TitleFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This hook runs before either branch, so it fires on every onCreateView, including when
        // the cached root is reused.
        beforeViewCreated();

        // On reuse the cached root is removed from its old container first, because a view can
        // have only one parent. Otherwise the new container's addView would throw
        // IllegalStateException.
        if (mRootView != null && !isDetached() && mInited) {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        } else {
            // 初始化根布局，加入标题栏
            mRootView = new LinearLayout(getActivity());
            mRootView.setOrientation(LinearLayout.VERTICAL);
            mRootView.setBackgroundColor(getActivity().getResources().getColor(R.color.common_transparent_bg));
            // The title bar is inflated before the main layout, so it is the first child and sits
            // on top in the vertical order.
            initTitleView();

            // 加入主布局
            if (getMainLayoutId() > 0) {
                ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Inflating with a null parent ignores layout params from the layout's root tag. p
                // supplies MATCH_PARENT in both directions instead. A getMainLayoutId of zero or
                // less skips this, leaving only the title bar plus whatever initView adds.
                View mainLayout = LayoutInflater.from(getActivity()).inflate(getMainLayoutId(), null);
                mRootView.addView(mainLayout, p);
            }
            // initView runs only on the first build, after the main layout is attached, so
            // subclasses can find their views inside mRootView. On reuse it is not called again,
            // and existing views keep their state.
            initView(inflater, container, savedInstanceState);
            mInited = true;
        }
        return mRootView;
    }

    /**
     * 子类必须实现的方法
     */
    public abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    public abstract int getMainLayoutId();
    
    public void beforeViewCreated(){}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void registerGoTopListView(final ListView listView){
        // This replaces any click listener set on the bar before. Tapping anywhere on the bar not
        // covered by a clickable child scrolls the list up.
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonStatistics.onNlogStatEvent("GO_TOP");
                // lastTopPosition is the number of visible rows minus one. Example: first visible
                // 40, last 49 gives 9, and 49 > 18, so the list smooth-scrolls to 18, then jumps
                // to 0 after 100 ms. With first 3 and last 12, 12 > 18 fails, and the list
                // smooth-scrolls straight to 0.
                int lastTopPosition = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
                if(listView.getLastVisiblePosition() > lastTopPosition * 2){
                    listView.smoothScrollToPosition(lastTopPosition * 2);
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(0);
                        }
                    }, 100);
                }else{
                    listView.smoothScrollToPosition(0);
                }
            }
        });
    }


    private void initTitleView() {
        // 加入标题栏
        LayoutInflater.from(getActivity()).inflate(R.layout.common_titlebar, mRootView);
        mTitleBar = (RelativeLayout) mRootView.findViewById(R.id.title_bar);
        mTitleNameView = (TextView) mTitleBar.findViewById(R.id.title_content);
        mLeftButton = (ImageButton) mTitleBar.findViewById(R.id.btn_back);
        // The back button starts hidden. Only setLeftButtonIcon or setLeftButtonVisible(true) show
        // it.
        mLeftButton.setVisibility(View.GONE);
        mRightButton = (Button) mTitleBar.findViewById(R.id.btn_right);
        mRighImageButton = (ImageButton) mTitleBar.findViewById(R.id.first_right_btn_batch);
        mRightTv2 = (TextView) mTitleBar.findViewById(R.id.second_right_view);
        mRightProgressBar = (ProgressBar) mTitleBar.findViewById(R.id.right_progress);
        mRightTextView = (TextView) mTitleBar.findViewById(R.id.right_text);
        rightView2Container = (RelativeLayout) mTitleBar.findViewById(R.id.second_right_view_container);

    }

    public void setTitleBarVisible(boolean show) {
        mTitleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(int resid) {
        setTitleText(getString(resid));
    }

    public void setTitleText(String text) {
        // Setting a title always makes the bar visible, even after setTitleBarVisible(false).
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleNameView.setText(text);
    }

    public void setLeftButtonVisible(boolean show) {
        // The null check lets this be called before onCreateView without failing.
        if (mLeftButton != null) {
            mLeftButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setLeftButtonIcon(int iconId, View.OnClickListener listener) {
        mLeftButton.setVisibility(View.VISIBLE);
        mLeftButton.setImageResource(iconId);
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightButton(int resid, View.OnClickListener listener) {
        mRightButtonType = RIGHT_BUTTON_TYPE_BUTTON;
        setRightButton(getString(resid), listener);
    }

    public void setRightButtonVisible(boolean show) {
        // Nothing happens before initTitleView has run or while no right control has been
        // configured (type -1). Only the control of the last configured type is toggled.
        if (mRightButton != null && mRightButtonType != -1) {
            if (mRightButtonType == RIGHT_BUTTON_TYPE_BUTTON) {
                mRightButton.setVisibility(show ? View.VISIBLE : View.GONE);
            } else if (mRightButtonType == RIGHT_BUTTON_TYPE_IMAGEBUTTON) {
                mRighImageButton.setVisibility(show ? View.VISIBLE : View.GONE);
            } else if (mRightButtonType == RIGHT_BUTTON_TYPE_VIEW) {
                mRightView.setVisibility(show ? View.VISIBLE : View.GONE);
            }else if(mRightButtonType == RIGHT_BUTTON_TYPE_TEXTVIEW){
                mRightTextView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public View getLeftButton() {
        return mLeftButton;
    }

    /**
     * Returns the control matching the last configured type, or null when none has been
     * configured.
     */
    public View getRightButton() {
        if (mRightButtonType == -1) {
            return null;
        }else if(mRightButtonType == RIGHT_BUTTON_TYPE_BUTTON){
            return mRightButton;
        } else if (mRightButtonType == RIGHT_BUTTON_TYPE_IMAGEBUTTON) {
            return mRighImageButton;
        } else if (mRightButtonType == RIGHT_BUTTON_TYPE_VIEW) {
            return mRightView;
        }else if(mRightButtonType == RIGHT_BUTTON_TYPE_TEXTVIEW){
            return mRightTextView;
        }
        return null;
    }

    public TextView getTitleTextView() {
        return mTitleNameView;
    }
    
    public TextView getLeftTextView(){
    	// This view is looked up on every call rather than cached in a field.
    	return (TextView) mTitleBar.findViewById(R.id.title_left_tv);
    }
    
    public TextView getRightTextView(){
    	return mRightTextView;
    }

    public View getTitleBar() {
        return mTitleBar;
    }

    public ViewGroup getContentView() {
        return mRootView;
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        mRightButtonType = RIGHT_BUTTON_TYPE_BUTTON;
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(text);
        // A null listener keeps whatever listener the button already had.
        if(listener!=null)
        mRightButton.setOnClickListener(listener);
    }

    public void setRightButtonIcon(int iconRes, View.OnClickListener listener) {
        mRightButtonType = RIGHT_BUTTON_TYPE_IMAGEBUTTON;
        mRighImageButton.setVisibility(View.VISIBLE);
        mRighImageButton.setImageResource(iconRes);
        if (listener != null) {
            mRighImageButton.setOnClickListener(listener);
        }
    }

    /**
     * 在右上角添加一个View
     */
    public void setRightButtonView(View view) {
        mRightButtonType = RIGHT_BUTTON_TYPE_VIEW;
        mRightView = view;
        // The params start with MATCH_PARENT height, but the height is then set to WRAP_CONTENT,
        // so the view keeps its own height, centered vertically at the right edge. Each call adds
        // another view without removing earlier ones. mRightView only tracks the latest, so
        // visibility toggles affect only that one.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTitleBar.addView(view, rl);

    }

    /**
     * 在右上角添加一个带右边距的View
     */
    public void setRightButtonViewWithMargin(View view, int rightMargin) {
        mRightButtonType = RIGHT_BUTTON_TYPE_VIEW;
        mRightView = view;
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // rightMargin is given in dp and converted to pixels here.
        rl.rightMargin = ScreenUtil.dp2px(rightMargin);

        mTitleBar.addView(view, rl);

    }

    public void setRightTextView(String text, int textColor, View.OnClickListener onClickListener) {
        mRightButtonType = RIGHT_BUTTON_TYPE_TEXTVIEW;
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(text);
        // The size comes from a dimension resource and is applied in raw pixels. A textColor of -1
        // leaves the current color unchanged.
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.common_title_bar_right_margin_right));
        if(textColor != -1){
            mRightTextView.setTextColor(textColor);
        }
        if(onClickListener!=null)
        mRightTextView.setOnClickListener(onClickListener);
    }

    public void setRightTextView(String text, int textColor, float textSize, View.OnClickListener onClickListener) {
        mRightButtonType = RIGHT_BUTTON_TYPE_TEXTVIEW;
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(text);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.common_title_bar_right_margin_right));
        mRightTextView.setTextColor(textColor);
        // The one-argument setTextSize uses sp units and replaces the pixel size set just above.
        // So textSize is effectively in sp, and the resource size has no lasting effect.
        mRightTextView.setTextSize(textSize);
        if(onClickListener!=null)
        mRightTextView.setOnClickListener(onClickListener);
    }
    
    public void setRightTextView(String text, ColorStateList textColor, View.OnClickListener onClickListener) {
        mRightButtonType = RIGHT_BUTTON_TYPE_TEXTVIEW;
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(text);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.common_title_bar_right_margin_right));
        mRightTextView.setTextColor(textColor);
        if(onClickListener!=null)
        mRightTextView.setOnClickListener(onClickListener);
    }

    public void setRightTextView(String text, View.OnClickListener onClickListener) {
        // Passing -1 keeps the text view's current color.
        setRightTextView(text, -1, onClickListener);
    }

    public void setRightTextView(int text, ColorStateList textColor, View.OnClickListener onClickListener) {
        setRightTextView(getString(text), textColor, onClickListener);
    }

    public void setRightTextView(int text, int textColor, View.OnClickListener onClickListener) {
        setRightTextView(getString(text), textColor, onClickListener);
    }

    /**
     * The view is added to the title bar without changing mRightButtonType, so the right-control
     * toggles and getRightButton ignore it.
     */
    public void addView(View v, RelativeLayout.LayoutParams param) {
        mTitleBar.addView(v, param);
    }

    public void showRightProgressBar() {
        // This hides whichever right control was configured last; if none was configured, only the
        // progress bar changes.
        setRightButtonVisible(false);
        mRightProgressBar.setVisibility(View.VISIBLE);
    }

    public void dismissRightProgressBar(){
        // This shows the configured right control again, even if it was hidden before the progress
        // bar appeared.
        setRightButtonVisible(true);
        mRightProgressBar.setVisibility(View.GONE);
    }

    /**
     * 在右上角设置第2个控件
     */
    public void setRightButtonView2(String text, int iconRes, int padding, View.OnClickListener listener, int textSize){
        // Clicks on the container are forwarded to mRightTv2, so the whole container area triggers
        // the listener set at the end.
        rightView2Container.setVisibility(View.VISIBLE);
        rightView2Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRightTv2.performClick();
            }
        });
        mRightTv2.setText(text);
        // setTextSize with one argument treats textSize as sp.
        mRightTv2.setTextSize(textSize);

        Drawable drawable = getResources().getDrawable(iconRes);
        // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size is used.
        // The icon goes above the text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mRightTv2.setCompoundDrawables(null, drawable, null, null);
        // padding is in dp and converted to pixels for the gap between icon and text.
        mRightTv2.setCompoundDrawablePadding(ScreenUtil.dp2px(padding));

        mRightTv2.setOnClickListener(listener);
    }
}
