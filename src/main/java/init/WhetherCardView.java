/*
 * Shows a two-choice vote card over the activity's content view, takes one answer and then shows
 * the vote rates. addView inflates the layout and wires the close, yes and no buttons; show
 * styles, sizes and attaches the card; a yes or no click marks the choice, submits it through the
 * presenter unless the lesson is a playback, and shows a progress bar. notifySubmitSuccess moves
 * the card into its result state, where updateRates fills the bars, and showError lets the user
 * answer again. hideView (used by destroy and the close button) stops animations, clears both
 * flags and detaches the views, so the next addView inflates them afresh. Each method except the
 * constructor first calls PatchProxy.proxy and returns at once if the result reports isSupported.
 */
package init;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.FrameByFrameAnimationDrawable;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.whethercard.widget.WhetherAnimRateView;

import live.lesson.relay.SelviFenRelay;
import selvifen.base.LessonType;
import logging.Logger2;
import tracker.EventTracker;
import torrafen.BaseTorraFenView;
import torrafen.TorraFenPresenter;
import com.baidu.homework.R;

public class WhetherCardView extends BaseTorraFenView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameByFrameAnimationDrawable secondIconAnimation;
    private FrameByFrameAnimationDrawable firstIconAnimation;
    private View secondPanel;
    private WhetherAnimRateView secondRateView;
    private ImageView closeButton;
    private ImageView secondButton;
    private TextView secondLabel;
    private ImageView secondIcon;
    private View firstPanel;
    private WhetherAnimRateView firstRateView;
    private ImageView firstButton;
    private TextView firstLabel;
    private ImageView firstIcon;
    private ProgressBar progressBar;
    /**
     * True only between notifySubmitSuccess and the next show or hideView; it lets updateRates
     * change the bars and makes both answer buttons ignore clicks.
     */
    private boolean cardVisible = false;
    /**
     * Set by a yes or no click and cleared by notifySubmitSuccess, showError and hideView, so a
     * second tap is ignored while a submit is pending.
     */
    private boolean hasAnswered = false;

    private ImageView secondIndicator;
    private ImageView firstIndicator;

    /**
     * The shorter screen side, so the bar sizes computed in show are the same in either
     * orientation.
     */
    private int screenMinSize;

    public WhetherCardView(LiveBaseActivity activity, TorraFenPresenter presenter) {
        super(activity, presenter);
        this.screenMinSize = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }


    // Replaces the icon animations with static images.
    private void resetIcons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21098, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null checks let this run safely before addView has looked up the icons.
        if (firstIcon != null) {
            firstIcon.setImageResource(R.drawable.bg_whether_open);
        }
        if (secondIcon != null) {
            secondIcon.setImageResource(R.drawable.bg_whether_card_success);
        }
    }

    /**
     * Each call loads new frame animations and keeps them in the fields, so that hideView can stop
     * them later.
     */
    private void startIconAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21097, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (secondIcon != null) {
            secondIconAnimation = FrameByFrameAnimationDrawable.loadAnimation(activity, R.drawable.anim_whether_yes_true);
            secondIcon.setImageDrawable(secondIconAnimation);
            secondIconAnimation.start();
        }
        if (firstIcon != null) {
            firstIconAnimation = FrameByFrameAnimationDrawable.loadAnimation(activity, R.drawable.anim_whether_no_true);
            firstIcon.setImageDrawable(firstIconAnimation);
            firstIconAnimation.start();
        }
    }

    @Override
    public void addView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21095, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflation and lookups happen only while rootView is null: once per card, and again after
        // hideView has cleared it.
        if (rootView == null) {
            container = (ViewGroup) activity.findViewById(android.R.id.content);
            // Inflated without a parent; show attaches rootView to the content container.
            rootView = LayoutInflater.from(activity).inflate(R.layout.layout_live_whethercard, null);
            firstPanel = rootView.findViewById(R.id.whether_first_layout);
            secondPanel = rootView.findViewById(R.id.whether_second_layout);
            // Both panels use the same child ids, so each lookup is scoped to its own panel.
            firstRateView = firstPanel.findViewById(R.id.whethercard_rate_view);
            secondRateView = secondPanel.findViewById(R.id.whethercard_rate_view);
            closeButton = rootView.findViewById(R.id.live_whethercard_close);
            progressBar = rootView.findViewById(R.id.whethercard_loading);
            firstButton = firstPanel.findViewById(R.id.whethercard_clicked_layout);
            secondButton = secondPanel.findViewById(R.id.whethercard_clicked_layout);
            secondLabel = secondPanel.findViewById(R.id.whethercard_label_layout);
            firstLabel = firstPanel.findViewById(R.id.whethercard_label_layout);
            secondIcon = secondPanel.findViewById(R.id.whethercard_icon);
            firstIcon = firstPanel.findViewById(R.id.whethercard_icon);
            secondIndicator = secondPanel.findViewById(R.id.whether_indicator);
            firstIndicator = firstPanel.findViewById(R.id.whether_indicator);

            closeButton.setOnClickListener(new CloseClickListener());
            // The second panel is the yes choice and the first panel is the no choice.
            secondButton.setOnClickListener(new YesClickListener());
            firstButton.setOnClickListener(new NoClickListener());
        }
    }

    @Override
    public void hideView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception during teardown is logged, not thrown, so destroy and the close click
        // always return normally.
        try {
            if (secondIconAnimation != null) {
                secondIconAnimation.stop();
                secondIconAnimation = null;
            }
            if (firstIconAnimation != null) {
                firstIconAnimation.stop();
                firstIconAnimation = null;
            }
            hasAnswered = false;
            cardVisible = false;
            // Nulling rootView and container makes the next addView inflate a fresh layout.
            if (container != null && rootView != null) {
                container.removeView(rootView);
                rootView = null;
                container = null;
            }
            messageCode = 0;
            messageTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(e.getMessage(), e);
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Teardown is the same as hiding; no other resources are held.
        hideView();
    }


    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21096, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Neither failure path attaches anything; both send the current message code and time, and
        // the presenter's data when there is a presenter, through SelviFenRelay.
        if (activity == null) {
            SelviFenRelay.forwardLessonNotice(presenter != null ? presenter.getData() : null, messageCode, messageTime, "展示是否卡出错 activity==null");
            return;
        }
        if (activity.isFinishing()) {
            SelviFenRelay.forwardLessonNotice(presenter != null ? presenter.getData() : null, messageCode, messageTime, "展示是否卡出错 activity isFinishing");
            return;
        }
        super.show();
        // Starts every showing in the answer state, so rate updates are ignored until a submit
        // succeeds.
        cardVisible = false;
        startIconAnimations();

        // Restores the answer-state backgrounds, because the previous showing may have changed the
        // icons.
        firstButton.setBackgroundResource(R.drawable.bg_whether_card_first_panel);
        secondButton.setBackgroundResource(R.drawable.bg_whether_card_second_panel);
        firstIcon.setBackgroundResource(R.drawable.bg_whether_no);
        secondIcon.setBackgroundResource(R.drawable.bg_whether_card_success);

        secondRateView.setBarGraphColor(0x4CC760);
        firstRateView.setBarGraphColor(0xF5A623);

        // Integer division truncates. For example, a pad with screenMinSize 768 gets padding and
        // bar width 768*25/384 = 50, min length 768*25/256 = 75 and max length 768*65/192 = 260.
        if (presenter.isPad()) {
            firstRateView.setBottomPadding(screenMinSize * 25 / 384);
            secondRateView.setBottomPadding(screenMinSize * 25 / 384);

            secondRateView.setmBarGraphWidth(screenMinSize * 25 / 384);
            firstRateView.setmBarGraphWidth(screenMinSize * 25 / 384);

            secondRateView.setmBarGraphMinLength(screenMinSize * 25 / 256);
            firstRateView.setmBarGraphMinLength(screenMinSize * 25 / 256);

            secondRateView.setmBarGraphMaxLength(screenMinSize * 65 / 192);
            firstRateView.setmBarGraphMaxLength(screenMinSize * 65 / 192);
        } else {
            // For example, a phone with screenMinSize 1080 gets padding 1080*2/15 = 144, bar width
            // 1080/9 = 120 and min length 1080*11/54 = 220.
            firstRateView.setBottomPadding(screenMinSize * 2 / 15);
            secondRateView.setBottomPadding(screenMinSize * 2 / 15);

            secondRateView.setmBarGraphWidth(screenMinSize / 9);
            firstRateView.setmBarGraphWidth(screenMinSize / 9);

            secondRateView.setmBarGraphMinLength(screenMinSize * 11 / 54);
            firstRateView.setmBarGraphMinLength(screenMinSize * 11 / 54);

            // The max length is a total minus the min length, so with 1080 it is 714 - 220 = 494.
            secondRateView.setmBarGraphMaxLength(screenMinSize * 119 / 180 - screenMinSize * 11 / 54);
            firstRateView.setmBarGraphMaxLength(screenMinSize * 119 / 180 - screenMinSize * 11 / 54);
        }
        secondRateView.setRadius(60);
        firstRateView.setRadius(60);

        secondLabel.setText("是");
        firstLabel.setText("否");

        // The close button stays hidden until the user picks an answer, a submit succeeds or a
        // submit fails.
        closeButton.setVisibility(View.GONE);
        // Relies on addView having set container and rootView, and show also dereferences the
        // buttons and icons that addView found, so addView must run first.
        container.addView(rootView);
    }

    @Override
    public void showError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears the pending-answer flag so the user can tap again; cardVisible stays false, so
        // the buttons still accept clicks.
        hasAnswered = false;
        closeButton.setVisibility(View.VISIBLE);
        startIconAnimations();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateRates(int yesCount, int noCount) {
        if (PatchProxy.proxy(new Object[]{new Integer(yesCount), new Integer(noCount)}, this, changeQuickRedirect, false, 21102, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Every push is logged, even when the card is not in its result state and the counts are
        // dropped.
        SelviFenRelay.forwardLessonLog(presenter == null ? null : presenter.getData(), messageCode, messageTime, "长连接过来更新是否卡内容");
        if (cardVisible) {
            // The yes count goes to the second panel and the no count to the first, matching the
            // button wiring in addView.
            secondRateView.setCurrentPercentValue(yesCount);
            firstRateView.setCurrentPercentValue(noCount);
        }
    }

    @Override
    public void notifySubmitSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The progress bar is hidden and the flag cleared before the activity check, so even the
        // early return leaves no spinner behind.
        progressBar.setVisibility(View.GONE);
        hasAnswered = false;
        if (activity == null) {
            return;
        }
        super.notifySubmitSuccess();
        // Switches to the result state: updateRates now applies and further answer clicks are
        // ignored.
        cardVisible = true;

        closeButton.setVisibility(View.VISIBLE);
        resetIcons();
    }

    public class CloseClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CloseClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21105, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Logs the close with the lesson id, then hides and fully detaches the card.
            EventTracker.track("YK_N157_46_2");
            StatisticsBase.onNlogStatEvent("LIVE_CONFIRM_CLOSE_CLICKED",
                    new String[]{"lessonid", "" + lessonId});
            hideView();
        }
    }

    public class YesClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private YesClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21107, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The tracking event fires on every tap, even when one of the guards below then
            // ignores the click.
            EventTracker.track("KZ_N51_32_2");
            if (presenter == null) {
                return;
            }
            // Ignores clicks once results are showing or while an earlier answer is still pending.
            if (cardVisible) {
                return;
            }
            if (hasAnswered) {
                return;
            }
            // Station "0" marks the yes choice; the no listener sends "1".
            StatisticsBase.onNlogStatEvent("LIVE_CONFIRM_PARTAKE_CLICKED",
                    new String[]{"station", "0",
                            "lessonid", "" + lessonId});
            hasAnswered = true;
            closeButton.setVisibility(View.VISIBLE);
            // Only the chosen panel's indicator stays visible.
            firstIndicator.setVisibility(View.GONE);
            secondIndicator.setVisibility(View.VISIBLE);
            // Playback lessons never submit; a live answer leaves the progress bar shown until
            // notifySubmitSuccess or showError hides it.
            if (presenter.getData().mType != LessonType.PLAY_BACK) {
                presenter.submitAnswer(courseId, lessonId, "yes");
            }
            resetIcons();
            progressBar.setVisibility(View.VISIBLE);
            if (presenter.getData().mType == LessonType.PLAY_BACK) {
                // In playback the success path runs at once, so the card goes straight to its
                // result state and the spinner just shown is hidden again.
                notifySubmitSuccess();
            }
            // Runs the inherited yes hook after the local state has been updated.
            onYesClick(view);
        }
    }

    public class NoClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private NoClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21106, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            EventTracker.track("KZ_N51_32_2");
            if (presenter == null) {
                return;
            }
            // Same guards as the yes listener: no answer once results are showing or while a
            // submit is pending.
            if (cardVisible) {
                return;
            }
            if (hasAnswered) {
                return;
            }
            StatisticsBase.onNlogStatEvent("LIVE_CONFIRM_PARTAKE_CLICKED",
                    new String[]{"station", "1",
                            "lessonid", "" + lessonId});
            hasAnswered = true;
            closeButton.setVisibility(View.VISIBLE);
            // Shows the no panel's indicator and hides the yes panel's.
            firstIndicator.setVisibility(View.VISIBLE);
            secondIndicator.setVisibility(View.GONE);
            if (presenter.getData().mType != LessonType.PLAY_BACK) {
                // The presenter gets the answer "no"; playback lessons skip the submit and finish
                // locally below.
                presenter.submitAnswer(courseId, lessonId, "no");
            }
            resetIcons();
            progressBar.setVisibility(View.VISIBLE);
            if (presenter.getData().mType == LessonType.PLAY_BACK) {
                notifySubmitSuccess();
            }
            // Runs the inherited no hook last, after the panel state and submit.
            onNoClick(view);
        }
    }

}
