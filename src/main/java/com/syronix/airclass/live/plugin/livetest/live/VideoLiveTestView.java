/*
 * Builds the quiz entry card for a lesson by inflating one layout into this FrameLayout. It wires
 * the action button and the close icon to listeners that can be set later. The button background,
 * the time text and the question count are coloured by the lesson type in liveTestInfo. Callers
 * fill the card through setters for question count, elapsed time and visibility, while a
 * CountdownDisplay writes the elapsed time into the time view. One Toast is kept and reused for
 * short messages, and release frees the countdown helper and drops the inflated view.
 */
package com.syronix.airclass.live.plugin.livetest.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.live.RomUtils;
import app.liveroom2.LessonTypeResources;
import app.countdown.CountdownDisplay;
import spantext.SpanTextBuilder;

import bget.LiveTestManager;

import com.baidu.homework.common.ui.dialog.ToastSecureChecker;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.syronix.airclass.live.R;

public class VideoLiveTestView extends FrameLayout {
    /**
     * Default padding and corner radius for the countdown helper. They reach showTimerHelper only
     * in init, which runs from the constructor, so setPadding and setCornerRadius called later
     * change just these fields.
     */
    private int padding = 4;
    private int cornerRadius = 4;
    private DialogBtnClickListener iDialogBtnClickListener;
    private DialogCloseClickListener iDialogCloseBtnClickListener;
    private Context context;
    private View rootView;
    private TextView mTestDialogTitle;
    private TextView mTestDialogTime;
    private TextView mTestDialogBtnClick;
    private ImageView mTestDialogClose;
    private CountdownDisplay showTimerHelper;
    private Toast toast;

    private LiveTestManager liveTestInfo;

    public VideoLiveTestView(LiveTestManager liveTestInfo) {
        super(liveTestInfo.mActivity);
        this.context = liveTestInfo.mActivity;
        this.liveTestInfo = liveTestInfo;
        // init needs liveTestInfo for the colours and the countdown helper, so the field is set
        // before init runs.
        init(context);
    }

    private void init(Context context) {
        rootView = setContentView(context);

        mTestDialogTitle = rootView.findViewById(R.id.test_dialog_title_tv);
        mTestDialogTime = rootView.findViewById(R.id.test_dialog_time_tv);
        mTestDialogBtnClick = rootView.findViewById(R.id.test_dialog_btn_tv);
        mTestDialogClose = rootView.findViewById(R.id.test_dialog_close_iv);
        showTimerHelper = new CountdownDisplay(liveTestInfo);
        showTimerHelper.setPadding(padding);
        showTimerHelper.setCornerRadius(cornerRadius);
        // The click handlers read the listener fields at click time, so listeners may be set after
        // construction. While a field is null, the click is ignored.
        mTestDialogBtnClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iDialogBtnClickListener != null) {
                    iDialogBtnClickListener.onClick(view);
                }
            }
        });
        // Only a GradientDrawable background is recoloured; any other background keeps its own
        // colour.
        Drawable drawable = mTestDialogBtnClick.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable bgDrawable = (GradientDrawable) drawable;
            bgDrawable.setColor(LessonTypeResources
                    .getTextColor(context, liveTestInfo.mType));
        }
        mTestDialogTime.setTextColor(
                LessonTypeResources.getTextColor(context, liveTestInfo.mType));
        // The close icon starts hidden until setTestCloseVisible(true) is called.
        mTestDialogClose.setVisibility(View.GONE);
        mTestDialogClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iDialogCloseBtnClickListener != null) {
                    iDialogCloseBtnClickListener.onClick(view);
                }
            }
        });
    }

    private View setContentView(Context context) {
        this.context = context;
        // Inflated with no parent and then added to this view; the returned root is what release
        // removes.
        View view = LayoutInflater.from(context).inflate(R.layout.live_test_dialog, null);
        addView(view);
        return view;
    }

    /**
     * Drops the countdown helper, the root view, the title, the time view and the context. The
     * button, the close icon and the listeners are left in place. After this, the title and time
     * setters that check for null do nothing.
     */
    public void release() {
        if (showTimerHelper != null) {
            showTimerHelper.release();
        }
        if (rootView != null) {
            removeView(rootView);
            rootView = null;
        }
        mTestDialogTime = null;
        mTestDialogTitle = null;
        context = null;
    }

    public void setBtnText(String text) {
        if (mTestDialogBtnClick != null) {
            mTestDialogBtnClick.setText(text);
        }
    }

    public void setBtnVisibility(boolean isVisibility) {
        if (mTestDialogBtnClick != null) {
            mTestDialogBtnClick.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setTestCloseVisible(boolean isVisible) {

        if (mTestDialogClose != null) {
            mTestDialogClose.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTestQuestionNum(int totalNum) {

        if (mTestDialogTitle == null) {
            return;
        }

        // Builds a three-part title: the text "this practice totals", then the count in the
        // lesson-type colour, then "questions, practice has run for" in the time colour. The
        // elapsed time itself goes to the separate time view through setUsedTime.
        SpanTextBuilder builder = new SpanTextBuilder();
        builder.append("本次练习共计");
        // Negative counts are shown as zero; for example, totalNum -2 is displayed as 0.
        if (totalNum <= 0) {
            totalNum = 0;
        }
        builder.append(String.valueOf(totalNum))
                .color(LessonTypeResources
                        .getTextColor(context, liveTestInfo.mType));
        builder.append("题，练习已进行")
                .color(getResources().getColor(R.color.online_class_test_time_color));
        builder.applyTo(context, mTestDialogTitle);
    }

    public void setTestTimeSize(int textSize) {

        if (mTestDialogTime != null) {
            mTestDialogTime.setTextSize(textSize);
        }
    }

    public void setTestTitleVisibility(boolean isVisibility) {

        if (mTestDialogTitle != null) {
            mTestDialogTitle.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setUsedTime(long timeNum) {

        // showTimerHelper formats timeNum and writes the result into mTestDialogTime.
        showTimerHelper.showTime(mTestDialogTime, timeNum);
    }

    public void setiDialogBtnClickListener(
            DialogBtnClickListener iDialogBtnClickListener) {
        this.iDialogBtnClickListener = iDialogBtnClickListener;
    }

    public void setiDialogCloseBtnClickListener(
            DialogCloseClickListener iDialogCloseBtnClickListener) {
        this.iDialogCloseBtnClickListener = iDialogCloseBtnClickListener;
    }

    public void showCircleToast(Context context, String msg) {
        // The first call creates and keeps the toast with this context and layout. Later calls
        // only change its text, so their context argument is not used.
        if (toast == null) {
            toast = new Toast(context);
            View circleToastView = LayoutInflater.from(context).inflate(R.layout.circle_toast_layout, null);
            TextView toastTx = circleToastView.findViewById(R.id.circle_toast_tx);
            toastTx.setText(msg);
            toast.setView(circleToastView);
        } else {
            TextView toastTx = toast.getView().findViewById(R.id.circle_toast_tx);
            toastTx.setText(msg);
        }
        // Applied to the toast's view on every show, whether the toast is new or reused.
        ToastSecureChecker.makeSafeContext(toast.getView());
        // Anchored at bottom centre and raised 80 dp when RomUtils.isMeizu() is true, otherwise 50
        // dp, with the value converted to pixels.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 ,
                ScreenUtils.dp2px(RomUtils.isMeizu() ? 80.0F : 50.0F));
        toast.show();
    }

    /**
     * The action button and the close icon have separate listener interfaces, and each is given
     * the clicked view.
     */
    public interface DialogBtnClickListener {

        void onClick(View view);
    }

    public interface DialogCloseClickListener {

        void onClick(View view);
    }
}
