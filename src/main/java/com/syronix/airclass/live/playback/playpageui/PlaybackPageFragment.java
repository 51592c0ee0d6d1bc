/*
 * Drives the controls of a lesson playback screen. It inflates the page layout, wires the
 * play/pause, eye, sign, speed, question-card, restart and chat buttons and a seek bar to the
 * inherited presenter, and copies player time into a top and a bottom pair of time labels. Player
 * state comes in through overridden hooks: setDuration, onProgressUpdate, showComplete, the
 * play/pause state methods and the slide callbacks. The question overlay is created lazily by
 * ensureQuestionPanel, both from progress updates and from initSubViews. onCreate starts a
 * homework status request that shouldSkipEvaluate reads later, and onDestroy releases the panels.
 */
package com.syronix.airclass.live.playback.playpageui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.syronix.airclass.live.R;
import com.syronix.airclass.live.playback.base.PlaybackPageBaseFragment;
import com.syronix.airclass.live.playback.question.PlaybackQuestionPanel;
import com.syronix.airclass.live.playback.question.QuestionPanel;
import com.syronix.airclass.live.playback.util.MoreButtonController;
import com.syronix.airclass.live.playback.util.PlaybackLog;
import com.syronix.airclass.live.playback.util.SignPanel;
import com.syronix.airclass.live.playback.util.SpeedPanel;
import com.syronix.airclass.live.playback.widget.PlaybackMathSeekView;
import com.syronix.airclass.live.playback.widget.PlaybackNewSeekView;
import com.syronix.airclass.live.playback.widget.PlaybackSpeedButton;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.syronix.airclass.live.plugin.homework.HomeworkStatusHelper;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenPresenter;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenView;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenViewImpl;

import app.stat.StatKeys;

import logging.Logger2;

import playback.presenter.PlaybackPresenter;

import tracker.EventTracker;

public class PlaybackPageFragment extends PlaybackPageBaseFragment {
    /**
     * Every log call in this class goes through this instance under the "PlayBack" tag.
     */
    private final Logger2 logger = new Logger2("PlayBack", true);

    protected ImageView eyeButton;
    private MoreButtonController eyeView;
    protected ImageView chatButton;
    private SignPanel chatPanel;
    private HomeworkStatusHelper homeworkPlugin;

    protected PlaybackNewSeekView seekBar;
    private PlaybackSpeedButton speedButton;
    private QuestionPanel questionCard;
    private PlaybackQuestionPanel questionPanel;
    private TextView restartButton;
    private TextView questionCardButton;
    private TextView currentTimeBottom;
    private TextView currentTimeTop;
    private TextView totalTimeBottom;
    private TextView totalTimeTop;
    private SpeedPanel speedController;
    private PlaybackScreenView playScreenController;
    private ImageView playPauseButton;

    private TextView questionTypeText;
    private View seekTipView;

    /**
     * togglePlayback reads this flag to choose between starting and pausing. It is private and
     * nothing in this class reassigns it, so togglePlayback always takes the start branch.
     */
    private boolean isPlaying = true;

    /**
     * The Bundle is attached with setArguments before the fragment is used, so Android can restore
     * it when it recreates the fragment.
     */
    public static PlaybackPageFragment newInstance(Bundle args) {
        PlaybackPageFragment fragment = new PlaybackPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onCreate after super.onCreate and reads lessonId and courseId from args. The
     * request's outcome is only read later, through isPaperNotStarted in shouldSkipEvaluate.
     */
    private void initHomeworkPlugin() {
        homeworkPlugin = new HomeworkStatusHelper(getActivity(), args.lessonId, args.courseId, true);
        homeworkPlugin.requestHomeworkStatus();
    }

    @Override
    public void setupContentView(ViewGroup parentView) {
        // Passing parentView as the root makes View.inflate attach the page layout directly to
        // that container.
        View.inflate(getContext(), R.layout.fragment_playback_page, parentView);
    }

    @Override
    public PlaybackScreenView createScreenView() {
        // The screen view is built once and cached, so repeated calls return the same instance.
        // is3Screen picks the presenter-based layout; any other value gets PlaybackScreenViewImpl.
        if (playScreenController == null) {
            if (args.playbackInfo.is3Screen) {
                // 三分屏布局逻辑
                playScreenController = new PlaybackScreenPresenter(this, args);
            } else {
                playScreenController = new PlaybackScreenViewImpl(this, args);
            }
        }
        return playScreenController;
    }

    /**
     * This static accessor exposes the inherited presenter. The sign panel's seek callback uses
     * it.
     */
    static PlaybackPresenter getPresenter(PlaybackPageFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHomeworkPlugin();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved on pause only if a player exists; otherwise position keeps
        // its earlier value.
        if (playerWrapper != null) {
            position = playerWrapper.getCurrentPosition();
            logger.e("PlaybackPageFragment", "onPause mLastPlayPosition " + position);
        }
    }

    @Override
    public void showControls() {
        super.showControls();
        // The sign guide needs an attached activity, the sign switch on, and a guide helper; if
        // any is missing, only the base controls are shown.
        if (getActivity() != null && args.signSwitch) {
            if (guideHelper != null){
                guideHelper.showNewSignGuide(getIconView());
            }
        }
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        totalTimeTop.setText(PlaybackLog.formatTime(duration));
        totalTimeBottom.setText(PlaybackLog.formatTime(duration));
    }

    @Override
    public void onProgressUpdate(int current, int duration) {
        super.onProgressUpdate(current, duration);
        // While the user drags the seek bar or a slide gesture is active, progress and labels are
        // left alone, so ticks don't overwrite the position being chosen. Progress is on a 0–1000
        // scale: current 30000 of duration 120000 gives 30000*1000/120000 = 250. Because this is
        // integer division, duration must be nonzero.
        if (!seekBar.isDragging() && !slideListener.isTouching()) {
            seekBar.setProgress(current * 1000 / duration);
            updateTimeTexts(current);
        }

        // The question-card popup is dismissed on every tick while panelView is GONE.
        if (panelView.getVisibility() == View.GONE) {
            seekBar.dismissQuestionCardPopupWindow();
        }

        if (args.hasExercises) {
            int seekBarWidth = seekBar.getmSeekBar().getMeasuredWidth();
            // The measured width is 0 until the seek bar is laid out, so the exercise points are
            // only placed once a real width exists. After that they are rebuilt on every tick, and
            // tapping a point seeks to the Integer position it reports.
            if (seekBarWidth > 0) {
                seekBar.initSeekPointView(seekBarWidth, duration, new ResultCallback<Integer>() {
                    @Override
                    public void callback(Integer result) {
                        presenter.seekTo(result);
                    }
                });
            }

            // While the surface shows loading, the overlay is not updated. Otherwise the exercise
            // found at the current time is handed to the panel; the seek handlers below treat that
            // lookup's result as possibly null.
            if (statusLayout.getStatus() != PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_LOADING) {
                Videomap.ExerciseNewListItem exercise = PlaybackLog.getExercise(args.timedExercises, current);
                ensureQuestionPanel();
                if (questionPanel != null) {
                    questionPanel.showQuestion(exercise);
                }
            }
        }
    }

    @Override
    public void showComplete() {
        // Moves to the next playback in the activity's list or resets this one. With 3 entries and
        // the current one at index 1, 1 < 2 is true, so index 2 is loaded. At index 2, labels and
        // progress reset to 0 and the saved progress is deleted.
        boolean hasNext = false;
        int presentIndex = 0;
        try {
            // If currentInfo is not in a non-empty list, lastIndexOf returns -1. Then -1 < count-1
            // holds, and index 0 is loaded.
            presentIndex = getPlaybackActivity().getPlaybackInfoList().lastIndexOf(getPlaybackActivity().currentInfo);

            hasNext = presentIndex < getPlaybackActivity().getPlaybackInfoCount() - 1;

        } catch (Exception e) {
            hasNext = false;
            e.printStackTrace();
        }
        if (hasNext) {
            getPlaybackActivity().currentInfo = getPlaybackActivity().getPlaybackInfoList().get(presentIndex + 1);
            getPlaybackActivity().reloadPlayback();
        } else {
            updateTimeTexts(0);
            seekBar.setProgress(0);
            PlayProgressManager.delPlayProgress(args.lessonId, args.playType);
        }
    }

    /**
     * Keeps the top and bottom current-time labels showing the same formatted value.
     */
    public void updateTimeTexts(int position) {
        currentTimeTop.setText(PlaybackLog.formatTime(position));
        currentTimeBottom.setText(PlaybackLog.formatTime(position));
    }

    @Override
    public void initViews() {
        super.initViews();

        playPauseButton = (ImageView) findViewById(R.id.play_pause_btn);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported from the player state before the toggle, so it names the
                // action this click performs.
                if (playerWrapper.isPlaying()) {
                    PlaybackLog.report(StatKeys.PAUSE_CLICK, args);
                } else {
                    PlaybackLog.report(StatKeys.PLAY_CLICK, args);
                }
                presenter.togglePlayback();
                markTouchTime();
            }
        });

        totalTimeBottom = (TextView) findViewById(R.id.txt_total_time_bottom);
        totalTimeTop = (TextView) findViewById(R.id.txt_total_time_top);
        currentTimeTop = (TextView) findViewById(R.id.txt_current_time_top);
        currentTimeBottom = (TextView) findViewById(R.id.txt_current_time_bottom);
        currentTimeBottom.setTextColor(getResources().getColor(R.color.common_color_999999));
        eyeButton = (ImageView) findViewById(R.id.view_eye);
        eyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackLog.report(StatKeys.EYE_CLICK, args);
                hidePanel();
                eyeView.onMoreClick();
            }
        });
        // The controller reports by string. "EYE_VIEW_CLOSE" hides the panel, "VIEW_COLE" shows
        // the controls, and any other string is ignored.
        eyeView = new MoreButtonController(getPlaybackActivity(), new ResultCallback<String>() {
            @Override
            public void callback(String result) {
                if (result.equals("EYE_VIEW_CLOSE")) {
                    hidePanel();
                } else if (result.equals("VIEW_COLE")) {
                    showControls();
                }
            }
        }, args);

        // The sign icon is shown only when signSwitch is on, but its click handler below is
        // attached either way.
        if (args.signSwitch) {
            getIconView().setVisibility(View.VISIBLE);
        } else {//其他情况隐藏打点按钮
            getIconView().setVisibility(View.GONE);
        }

        getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, only a toast appears: the sign panel is not toggled and the
                // control panel stays as it is.
                if (!NetUtils.isNetworkConnected()) {
                    ToastUtil.showStringToast(R.string.base_no_network_msg);
                    return;
                }
                if (chatPanel.isShowing()) {
                    chatPanel.hide();
                } else {
                    PlaybackLog.report(StatKeys.SIGN_CLICK, args);
                    chatPanel.show();
                }
                hidePanel();
            }
        });


        // The sign, speed and question panels all attach to the same playback_item_container
        // frame.
        chatPanel = new SignPanel(getActivity(), (FrameLayout) findViewById(R.id.playback_item_container), args);
        chatPanel.setSeekCallback(new ResultCallback<Integer>() {
            @Override
            public void callback(Integer result) {
                getPresenter(PlaybackPageFragment.this).seekTo(result);
            }
        });
        chatPanel.setDismissCallback(new Callback2() {
            @Override
            public void call() {
                showControls();
            }
        });
        chatPanel.setPanelListener(new SignPanel.SignPanelListener() {
        });

        speedController = new SpeedPanel(getActivity(), (FrameLayout) findViewById(R.id.playback_item_container), args);
        speedController.setSpeedCallback(new ResultCallback<Float>() {
            @Override
            public void callback(Float result) {
                // The label is updated before the presenter call. If setPlaySpeed throws, the
                // label already shows the new speed; the exception is only logged. A result of 1.5
                // shows as "1.5X".
                try {
                    EventTracker.onEvent("KZ_N4_18_2");
                    speedButton.updateSpeedText(result + "X");
                    PlaybackLog.log("选择播放倍速：" + result);
                    presenter.setPlaySpeed(result);
                    markTouchTime();
                } catch (Exception e) {
                    PlaybackLog.log("选择播放倍速异常：" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        // Seeks from the question card go straight to the presenter, and its action callback
        // brings the controls back.
        questionCard = new QuestionPanel(getPlaybackActivity(), (FrameLayout) findViewById(R.id.playback_item_container), args);
        questionCard.setSeekCallback(new ResultCallback<Integer>() {
            @Override
            public void callback(Integer result) {
                presenter.seekTo(result);
            }
        });
        questionCard.setActionCallback(new Callback2() {
            @Override
            public void call() {
                showControls();
            }
        });
        //点击题卡消失之后，恢复播放
        questionCard.setDismissListener(new QuestionPanel.DismissListener() {
            @Override
            public void onClick() {
                // Closing the card goes through togglePlayback; given isPlaying's value, this asks
                // the presenter to start playback.
                togglePlayback();
            }
        });
        restartButton = (TextView) findViewById(R.id.txt_restart);
        questionCardButton = (TextView) findViewById(R.id.txt_question_card);

        int visibility = args.exercises.size() > 0 ? View.VISIBLE : View.GONE;

        questionCardButton.setVisibility(visibility);

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackLog.report(StatKeys.RESTART_CLICK, args);
                // Restart seeks to the start time of args.specialExercise, narrowed to int.
                // specialExercise must be non-null when this is clicked.
                presenter.seekTo((int) args.specialExercise.startTime);
            }
        });

        questionCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isNetworkConnected()) {
                    ToastUtil.showStringToast(R.string.base_no_network_msg);
                    return;
                }
                PlaybackLog.report(StatKeys.QUESTION_CARD_CLICK, args);
                // The same button opens or closes the card. Opening passes the full args.exercises
                // list, not the timed list.
                if (questionCard.isVisible()) {
                    questionCard.hide();
                } else {
                    questionCard.showQuestions(args.exercises);
                }
                hidePanel();
            }
        });

        // 题卡入口隐藏
        questionCardButton.setVisibility(View.GONE);

        seekTipView = findViewById(R.id.seektip_view);
        questionTypeText = (TextView) findViewById(R.id.txt_question_type);
        seekBar = (PlaybackNewSeekView) findViewById(R.id.customSeekBar);
        seekBar.setType(args.teachingType);
        seekBar.setQuestionItems(args.timedExercises);
        // Slider values become positions by multiplying by presenter.getCurrentProgress(). If that
        // returns 120000 and current is 0.25, the position is 30000.
        seekBar.setOnSeekListener(new PlaybackMathSeekView.OnSeekListener() {
            // Set in onStartChange. Later calls compare against it to pick the forward or backward
            // tip background and the reported slide direction.
            float startProgress;

            @Override
            public int getSeekPosition(float current) {
                return (int) (presenter.getCurrentProgress() * current);
            }

            @Override
            public void onChangeProgress(float current) {
                int seekTo = (int) (presenter.getCurrentProgress() * current);
                currentTimeTop.setText(PlaybackLog.formatTime(seekTo));
                seekTipView.setVisibility(View.VISIBLE);
                updateTimeTexts((int) (presenter.getCurrentProgress() * current));
                Videomap.ExerciseNewListItem exercise = PlaybackLog.getExercise(args.timedExercises, seekTo);
                // With no exercise at the target, or one without a type name, the tip shows no
                // text and a directional background. A named exercise shows its type name with no
                // background.
                if (exercise == null) {
                    questionTypeText.setText("");
                    questionTypeText.setBackgroundResource(current > startProgress ?
                            R.drawable.playback_seek_tip_bg_forward : R.drawable.playback_seek_tip_bg_backward);
                } else {
                    if (TextUtils.isEmpty(exercise.exerciseTypeName)) {
                        questionTypeText.setText("");
                        questionTypeText.setBackgroundResource(current > startProgress ?
                                R.drawable.playback_seek_tip_bg_forward : R.drawable.playback_seek_tip_bg_backward);
                    } else {
                        questionTypeText.setBackground(null);
                        questionTypeText.setText(exercise.exerciseTypeName);
                    }
                }

                markTouchTime();
            }

            @Override
            public void onEndChange(float current) {
                int seekTo = (int) (presenter.getCurrentProgress() * current);
                seekTipView.setVisibility(View.GONE);
                updateTimeTexts(seekTo);
                presenter.seekTo(seekTo);
                // Only a strictly larger end value counts as "right"; ending where the drag
                // started reports "left".
                String slideType = (current - startProgress > 0) ? "right" : "left";
                PlaybackLog.report(StatKeys.SEEK_SLIDE, args, "slideType", slideType);
            }

            @Override
            public void onStartChange(float current) {
                startProgress = current;
            }
        });

        chatButton = (ImageView) findViewById(R.id.chat_btn);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackLog.log("点击聊天按钮");
                // The icon and reported event are chosen after togglePanel, so they reflect the
                // panel's new state.
                screenView.togglePanel();
                if (screenView.isPanelShown()) {
                    PlaybackLog.report(StatKeys.CHAT_OPEN, args);
                    chatButton.setImageDrawable(getResources().getDrawable(R.drawable.playback_main_chat_opened));
                } else {
                    PlaybackLog.report(StatKeys.CHAT_CLOSE, args);
                    chatButton.setImageDrawable(getResources().getDrawable(R.drawable.playback_main_chat_closed));
                }
                showControls();
                markTouchTime();
            }
        });
        // INVISIBLE rather than GONE keeps the chat button's space in the layout when it is
        // hidden.
        chatButton.setVisibility((args.msgShow || args.playbackInfo.is3Screen) ? View.VISIBLE : View.INVISIBLE);

        // The speed area is hidden unless speed is enabled. Its click forwards to speedButton,
        // which is looked up below; it is only read at click time, after initViews has finished.
        findViewById(R.id.view_speed).setVisibility(PlaybackLog.isSpeedEnabled() ? View.VISIBLE : View.GONE);
        findViewById(R.id.view_speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedButton.performClick();
                markTouchTime();
            }
        });
        speedButton = (PlaybackSpeedButton) findViewById(R.id.txt_speed);
        // The Float passed to this callback is not used. The press just toggles the speed panel
        // and hides the control panel.
        speedButton.setSpeedPressed(new ResultCallback<Float>() {
            @Override
            public void callback(Float result) {
                if (speedController.isShowing()) {
                    speedController.hide();
                } else {
                    PlaybackLog.report(StatKeys.SPEED_CLICK, args);
                    speedController.show();
                }
                hidePanel();
            }
        });
    }

    /**
     * True starts playback, false pauses it.
     */
    private void togglePlayback() {
        if (isPlaying) {
            presenter.tryStartPlayback();
        } else {
            presenter.pausePlayback();
        }
    }

    @Override
    public void showPausedState() {
        // The paused state shows the play icon and refreshes the touch time; the playing state
        // only swaps the icon back.
        playPauseButton.setImageResource(R.drawable.playback_main_play);
        markTouchTime();
    }

    @Override
    public void showPlayingState() {
        playPauseButton.setImageResource(R.drawable.playback_main_pause);
    }

    @Override
    public void onSlideChange(int deltaMs) {
        super.onSlideChange(deltaMs);
        // Target of the gesture: the current position plus deltaMs, passed through the player's
        // clampPosition.
        int position = playerWrapper.clampPosition(playerWrapper.getCurrentPosition() + deltaMs);
        Videomap.ExerciseNewListItem exercise = PlaybackLog.getExercise(args.timedExercises, position);
        // Only the bottom label previews the target here, while onChangeProgress updates both
        // labels.
        currentTimeBottom.setText(PlaybackLog.formatTime(position));
        seekTipView.setVisibility(View.VISIBLE);
        if (exercise == null) {
            questionTypeText.setText("");
            // A deltaMs of 0 counts as backward, since only a positive delta picks the forward
            // background.
            questionTypeText.setBackgroundResource(deltaMs > 0 ?
                    R.drawable.playback_seek_tip_bg_forward : R.drawable.playback_seek_tip_bg_backward);
        } else {
            if (TextUtils.isEmpty(exercise.exerciseTypeName)) {
                questionTypeText.setText("");
                questionTypeText.setBackgroundResource(deltaMs > 0 ?
                        R.drawable.playback_seek_tip_bg_forward : R.drawable.playback_seek_tip_bg_backward);
            } else {
                questionTypeText.setText(exercise.exerciseTypeName);
                questionTypeText.setBackground(null);
            }
        }

        // Progress is not moved while the presenter reports 0. That is the same factor the seek
        // listener multiplies slider values by.
        if (presenter.getCurrentProgress() != 0) {
            seekBar.setProgress(presenter.getSeekProgress(deltaMs));
        }
        // The seek bar stays in seek mode from the first slide change until onSlideSeek clears it.
        seekBar.setSeekStatus(true);
    }

    @Override
    public void onSlideSeek(int deltaMs) {
        // When the slide ends, the tip is hidden and seek mode is cleared after the base class
        // handles the seek.
        super.onSlideSeek(deltaMs);
        seekTipView.setVisibility(View.GONE);
        seekBar.setSeekStatus(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each helper is released and nulled, so the null checks in hidePanel and elsewhere skip
        // it afterwards. seekBar only frees its resources and keeps its reference.
        if (eyeView != null) {
            eyeView.dismiss();
            eyeView = null;
        }

        if (questionPanel != null) {
            questionPanel.exitQuestion();
            questionPanel = null;
        }

        if (chatPanel != null) {
            chatPanel.destroy();
            chatPanel = null;
        }
        if (seekBar != null) {
            seekBar.clearResource();
        }
        if (speedButton != null) {
            speedButton.clearResource();
            speedButton = null;
        }
    }

    @Override
    public void hidePanel() {
        super.hidePanel();
        // Only an open eye menu is passed to setExpanded(true); the question-card popup is
        // dismissed either way.
        if (eyeView != null && eyeView.isMenuShowing()) {
            eyeView.setExpanded(true);
        }
        seekBar.dismissQuestionCardPopupWindow();
    }

    @Override
    public void initSubViews() {
        // Makes sure the question overlay exists, then tells it a live test was submitted.
        ensureQuestionPanel();
        if (questionPanel != null) {
            questionPanel.onLiveTestSubmitted();
        }
    }

    @Override
    public boolean shouldSkipEvaluate() {
        // Returns false until the homework helper exists and reports that the paper has not
        // started.
        return homeworkPlugin != null && homeworkPlugin.isPaperNotStarted();
    }

    @Override
    public void handleWebReturn(HybridWebView.ReturnCallback returnCallback, int questionMode) {
        // When the activity's bizLineEnabled is set, mode 3 replaces the caller's mode.
        // questionPanel must already exist, for example from ensureQuestionPanel.
        questionMode = getPlaybackActivity().bizLineEnabled ? 3 : questionMode;
        questionPanel.exitWithCallback(returnCallback, questionMode);
    }

    /**
     * Creates the overlay on first use only. bizLineEnabled is read once at that moment, so later
     * changes to it do not reach an existing panel.
     */
    public void ensureQuestionPanel() {
        if (questionPanel == null) {
            questionPanel = new PlaybackQuestionPanel(presenter, args, getPlaybackActivity().bizLineEnabled);
        }
    }
}
