/*
 * Builds the control layer of a math-lesson playback page. It wires play/pause, a more menu, a
 * mark list, a seek bar with exercise markers, a chat toggle and a speed button, and forwards user
 * actions to the presenter inherited from the base fragment. Player callbacks from the base
 * (setDuration, onProgressUpdate, onSlideChange, onSlideSeek, showComplete) keep the time labels,
 * seek bar and exercise label in step; while the lesson has exercises, each progress tick asks a
 * lazily created question panel to show the exercise at the current position. initViews must run
 * before those callbacks, because they dereference the views it looks up, and onDestroy releases
 * the helper panels. The PatchProxy guard opening each method lets a Robust patch registered in
 * changeQuickRedirect handle the call and return early instead of running the body.
 */
package com.syronix.airclass.live.playback.playpageui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.base.PlaybackPageBaseFragment;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenPresenter;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenView;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenViewImpl;
import com.syronix.airclass.live.playback.question.PlaybackQuestionPanel;
import com.syronix.airclass.live.playback.util.MoreButtonController;
import com.syronix.airclass.live.playback.util.PlaybackLog;
import com.syronix.airclass.live.playback.util.PlaybackMarkPanel;
import com.syronix.airclass.live.playback.widget.PlaybackMathSeekView;
import com.syronix.airclass.live.playback.widget.PlaybackSpeedButton;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;

import logging.Logger2;

import tracker.EventTracker;
import com.syronix.airclass.live.R;

public class PlaybackPageMathFragment extends PlaybackPageBaseFragment {
    /**
     * Robust hook consulted by every guard in this class; the bodies only get diverted when a
     * patch has been installed here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used only by onPause to log the saved playback position.
     */
    private final Logger2 logger = new Logger2("PlayBack", true);

    private ImageView playPauseButton;

    private ImageView noteButton;
    /**
     * More-menu controller, created in initViews and dismissed and nulled in onDestroy; hidePanel
     * null-checks it for that reason.
     */
    private MoreButtonController cardViewManager;

    /**
     * startTimeView and endTimeView both show the total duration (set in setDuration), while
     * seekTimeView and progressTimeView show the current or dragged position through
     * updateTimeViews.
     */
    private TextView startTimeView;
    protected PlaybackMathSeekView seekView;
    private TextView progressTimeView;
    private TextView seekTimeView;
    private TextView endTimeView;
    protected ImageView chatButton;

    private PlaybackSpeedButton speedButton;

    /**
     * Mark-list popup, created in initViews after its entry icon's click listener, which reads
     * this field only when clicked.
     */
    private PlaybackMarkPanel markListManager;

    /**
     * Hint shown above the seek bar while the user drags or slides, and hidden again when the seek
     * is committed.
     */
    private View seekHintView;
    private TextView exerciseTypeView;
    /**
     * Created on demand by ensureQuestionController, so it stays null until a progress tick with
     * exercises or initSubViews first needs it.
     */
    private PlaybackQuestionPanel questionController;

    /**
     * Factory that attaches the given bundle as the fragment's arguments before returning the new
     * instance.
     */
    public static PlaybackPageMathFragment newInstance(Bundle arguments) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{arguments}, null, changeQuickRedirect, true, 18577, new Class[]{Bundle.class}, PlaybackPageMathFragment.class);
        if (result.isSupported) {
            return (PlaybackPageMathFragment) result.result;
        }
        PlaybackPageMathFragment fragment = new PlaybackPageMathFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void setupContentView(ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 18578, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // View.inflate with a non-null root attaches the inflated layout to parent, so nothing is
        // returned or added here.
        View.inflate(getContext(), R.layout.li_playback_page_math, parent);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base teardown runs first; each helper below is then released and its field nulled,
        // so any later null-checked call (hidePanel, refreshScreen) skips it. seekView only has
        // its resources cleared and keeps its reference.
        super.onDestroy();
        if (cardViewManager != null) {
            cardViewManager.dismiss();
            cardViewManager = null;
        }

        if (questionController != null) {
            questionController.exitQuestion();
            questionController = null;
        }

        if (markListManager != null) {
            markListManager.dismiss();
            markListManager = null;
        }

        if (seekView != null) {
            seekView.clearResource();
        }

        if (null != speedButton) {
            speedButton.clearResource();
            speedButton = null;
        }
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18583, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs the base setup first, then looks up every view this fragment uses and attaches
        // listeners; the listeners read presenter and args when they fire, not when they are
        // created.
        super.initViews();
        playPauseButton = (ImageView) findViewById(R.id.li_playback_toggle_play_pause_imgbtn);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18598, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each control handler ends with markTouchTime after performing its action.
                presenter.togglePlayback();
                markTouchTime();
            }
        });

        endTimeView = (TextView) findViewById(R.id.li_playback_page_watch_time);
        startTimeView = (TextView) findViewById(R.id.li_playback_page_progress_box_progress_end);
        seekTimeView = (TextView) findViewById(R.id.li_playback_page_progress_top);
        progressTimeView = (TextView) findViewById(R.id.li_playback_page_progress_box_progress_text);
        // The position label under the seek bar is drawn in the red ranking colour.
        progressTimeView.setTextColor(getResources().getColor(R.color.co_live_ranking_red));
        noteButton = (ImageView) findViewById(R.id.li_playback_page_note_btn);
        noteButton.setOnClickListener(new android.view.View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18603, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                EventTracker.report("KZ_N4_8_2");
                hidePanel(); //打开更多菜单之前要收起
                cardViewManager.onMoreClick();
            }
        });
        // The menu reports its events as a String, which the callback casts before dispatching.
        cardViewManager = new MoreButtonController(getPlaybackActivity(), new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18605, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onMoreEvent((String) result);
            }

            public void onMoreEvent(String action) {
                if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 18604, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // "EYE_VIEW_CLOSE" collapses the panel and "VIEW_COLE" restores the controls; any
                // other action string is ignored.
                if (action.equals("EYE_VIEW_CLOSE")) {
                    hidePanel();
                } else if (action.equals("VIEW_COLE")) {
                    PlaybackPageMathFragment.this.showControls();
                }
            }
        }, args);

        // The mark-list entry is shown only when args.signSwitch is set; otherwise it takes no
        // layout space.
        getIconView().setVisibility(args.signSwitch ? View.VISIBLE : View.GONE); // 显示标记列表入口
        getIconView().setOnClickListener(new View.OnClickListener() { // 标记列表入口点击事件
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18606, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Without a network connection the user gets a toast and nothing is logged or
                // toggled.
                if (!NetUtils.isNetworkConnected()) {
                    ToastUtil.showStringToast(R.string.li_live_mark_error);
                    return;
                }
                StatisticsBase.onNlogStatEvent("LIVE_MARK_LIST_CLICKED",
                        new String[]{"lesson_id", args.lessonId + ""});
                // Toggles the mark popup, then collapses the panel whichever way it went.
                if (markListManager.isShowing()) {
                    markListManager.hide();
                } else {
                    markListManager.show3();
                }
                hidePanel();
            }
        });

        markListManager = new PlaybackMarkPanel(getActivity(), (FrameLayout) findViewById(R.id.li_playback_mark_popwindow), args.lessonId, args.courseId, args.from);
        markListManager.setOnItemClickListener(new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(final Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18608, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The mark list reports the chosen mark as an Integer, which is passed straight to
                // presenter.seekTo.
                onSeek((Integer) result);
            }

            public void onSeek(final Integer id) {
                if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 18607, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                presenter.seekTo(id);
            }
        });
        markListManager.setOnCloseCallback(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18609, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Closing the mark list brings the playback controls back.
                PlaybackPageMathFragment.this.showControls();
            }
        });
        
        seekHintView = findViewById(R.id.seek_view_top);
        exerciseTypeView = (TextView) findViewById(R.id.exercise_type_view);
        seekView = (PlaybackMathSeekView) findViewById(R.id.player_progress_bar);
        // The teaching type and timed exercise list let the seek bar place its exercise markers.
        seekView.setType(args.teachingType);
        seekView.setQuestionItems(args.timedExercises);
        seekView.getmSeekBar().setProgressDrawable(getResources().getDrawable(R.drawable.li_play_back_seek_back));
        seekView.setOnSeekListener(new PlaybackMathSeekView.OnSeekListener() {
            // Fraction captured when a drag starts; later drag events compare against it to decide
            // whether the user is moving right or left.
            float startProgress;
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChangeProgress(float progress) {
                if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 18610, new Class[]{float.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Scales the drag fraction by presenter.getCurrentProgress(); for example, 120000
                // and a fraction of 0.25 give seekPosition 30000, which is formatted into the
                // floating seek label.
                int seekPosition = (int) (presenter.getCurrentProgress() * progress);
                seekTimeView.setText(PlaybackLog.formatTime(seekPosition));
                seekHintView.setVisibility(View.VISIBLE);
                updateTimeViews((int) (presenter.getCurrentProgress() * progress));
                // Looks up the exercise covering the dragged position, if any, to label the hint.
                Videomap.ExerciseNewListItem bean = PlaybackLog.getExerciseItem(args.timedExercises, seekPosition);
                if (bean == null) {
                    exerciseTypeView.setText("");
                    // With no exercise name to show, the label is cleared and given a right- or
                    // left-pointing background, depending on whether the fraction has passed the
                    // drag's starting point.
                    boolean right = (progress > startProgress);
                    exerciseTypeView.setBackgroundResource(right? R.drawable.li_paly_back_exercise_type_bg_right : R.drawable.li_paly_back_exercise_type_bg_left);
                } else if (TextUtils.isEmpty(bean.exerciseTypeName)) {
                    exerciseTypeView.setText("");
                    boolean right = (progress > startProgress);
                    exerciseTypeView.setBackgroundResource(right? R.drawable.li_paly_back_exercise_type_bg_right :R.drawable.li_paly_back_exercise_type_bg_left);
                } else {
                    // When an exercise has a type name, the name is shown on a plain background
                    // instead of the direction arrow.
                    exerciseTypeView.setBackground(null);
                    exerciseTypeView.setText(bean.exerciseTypeName);
                }

                markTouchTime();
            }

            @Override
            public void onEndChange(float progress) {
                if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 18611, new Class[]{float.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On release the same scaling gives the target position, the hint is hidden, the
                // labels are updated and the presenter seeks there.
                int seekPosition = (int) (presenter.getCurrentProgress() * progress);
                seekHintView.setVisibility(View.GONE);
                updateTimeViews(seekPosition);
                presenter.seekTo(seekPosition);
            }

            @Override
            public void onStartChange(float progress) {
                // Only records the start fraction; the label direction in onChangeProgress depends
                // on this having been set first.
                startProgress = progress;
            }

            @Override
            public int getSeekPosition(float progress) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 18612, new Class[]{float.class}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // Uses the same scaling as the drag handlers, so the seek view's own position
                // readout matches what onEndChange will seek to.
                return (int) (presenter.getCurrentProgress() * progress);
            }
        });

        chatButton = (ImageView) findViewById(R.id.li_chat_toggle_imgbtn);
        chatButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18613, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlaybackLog.log("点击聊天按钮");
                StatisticsBase.onNlogStatEvent("LIVE_PLAYBACK_CHAT_CLICKED", new String[]{"lesson_id", args.lessonId + ""});
                StatisticsBase.onNlogStatEvent("LIVE_REPLAY_CHAT_SWITCH_CLICKED", new String[]{"lessonId", args.lessonId + ""});
                // The panel is toggled first, and its new state then picks the button icon and the
                // tracking event.
                screenView.togglePanel();
                if (screenView.isPanelShown()) {
                    EventTracker.report("KZ_N4_19_2");
                    chatButton.setImageDrawable(getResources().getDrawable(R.drawable.li_playback_chatbutton));
                } else {
                    EventTracker.report("KZ_N4_20_2");
                    chatButton.setImageDrawable(getResources().getDrawable(R.drawable.li_playback_chatbox));
                }
                showControls();
                markTouchTime();
            }
        });
        // The chat button is shown when messages are enabled or the lesson uses the three-screen
        // view; INVISIBLE keeps its layout slot when hidden.
        if (args.msgShow || args.playbackInfo.is3Screen) {
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.INVISIBLE);
        }
        // The whole speed layout is shown or hidden by PlaybackLog.isChatEnabled(), and a click
        // anywhere on it is forwarded to speedButton so that it acts as one button.
        findViewById(R.id.li_record_speed_text_btn_layout).setVisibility(PlaybackLog.isChatEnabled() ? View.VISIBLE : View.GONE);
        findViewById(R.id.li_record_speed_text_btn_layout).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18614, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                speedButton.performClick();
                markTouchTime();
            }
        });

        speedButton = (PlaybackSpeedButton) findViewById(R.id.li_playback_speed_text_btn);
        // The speed button reports the chosen speed as a Float.
        speedButton.setSpeedPressed(new ResultCallback() {
            @Override
            public void callback(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18600, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSpeedSelected((Float)result);
            }

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSpeedSelected(final Float newSpeed) {
                if (PatchProxy.proxy(new Object[]{newSpeed}, this, changeQuickRedirect, false, 18599, new Class[]{Float.class}, Void.TYPE).isSupported) {
                    return;
                }
                // For a speed of 1.5 the text becomes "1.5X". Any exception while updating the
                // text, reporting or setting the speed is logged and swallowed, and markTouchTime
                // still runs afterwards.
                try {
                    speedButton.updateSpeedText(newSpeed + "X");
                    EventTracker.report("KZ_N4_18_2");
                    PlaybackLog.log("选择播放倍速：" + newSpeed);
                    presenter.setPlaySpeed(newSpeed);
                } catch (Exception e) {
                    PlaybackLog.log("选择播放倍速异常：" + e.toString());
                    e.printStackTrace();
                }
                markTouchTime();
            }
        });
    }

    @Override
    public PlaybackScreenView createScreenView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18579, new Class[0], PlaybackScreenView.class);
        if (result.isSupported) {
            return (PlaybackScreenView) result.result;
        }
        // Three-screen lessons get a PlaybackScreenPresenter; all others get a
        // PlaybackScreenViewImpl.
        return args.playbackInfo.is3Screen ? new PlaybackScreenPresenter(this, args) : new PlaybackScreenViewImpl(this, args);
    }

    @Override
    public void setDuration(int duration) {
        if (PatchProxy.proxy(new Object[]{duration}, this, changeQuickRedirect, false, 18586, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setDuration(duration);
        // Both the progress-box label and the watch-time label show the full duration, formatted
        // by PlaybackLog.formatTime.
        startTimeView.setText(PlaybackLog.formatTime(duration));
        endTimeView.setText(PlaybackLog.formatTime(duration));
    }

    @Override
    public void onProgressUpdate(int position, int duration) {
        if (PatchProxy.proxy(new Object[]{position, duration}, this, changeQuickRedirect, false, 18590, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        super.onProgressUpdate(position, duration);

        // Player ticks leave the bar and labels alone while the user drags the seek bar or slides
        // on the screen, so they cannot fight the gesture. Otherwise progress is in thousandths of
        // the duration, for example position 30000 of 120000 sets 250.
        if (!seekView.isDragging() && !slideListener.isTouching()) {
            seekView.setProgress(position * 1000 / duration);
            updateTimeViews(position);
        }

        if (panelView.getVisibility() == View.GONE) {
            // 题卡隐藏时，题卡popupwindow消失
            seekView.dismissQuestionCardPopupWindow();
        }

        if (args.hasExercises) {
            // The exercise markers need the bar's measured width, which stays 0 before layout, so
            // they are laid out only once it is positive; after that they are laid out again on
            // every tick.
            int seekBarWidth = seekView.getmSeekBar().getMeasuredWidth();
            if (seekBarWidth > 0) {
                seekView.initSeekPointView(seekBarWidth, duration, new ResultCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18602, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onSeek((Integer) result);
                    }

                    public void onSeek(Integer position) {
                        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 18601, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Tapping an exercise marker seeks the player to the position it reports.
                        presenter.seekTo(position);
                    }
                });
            }
            // The question panel is skipped while the surface shows its loading state; otherwise
            // it is created if needed and given the exercise at the current position, which may be
            // null.
            if (statusLayout.getStatus() != PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_LOADING) {
                Videomap.ExerciseNewListItem bean = PlaybackLog.getExerciseItem(args.timedExercises, position);
                ensureQuestionController();
                if (questionController != null) {
                    questionController.showQuestion(bean);
                }
            }
        }
    }

    @Override
    public void onSlideChange(int rewindDelta) {
        if (PatchProxy.proxy(new Object[]{rewindDelta}, this, changeQuickRedirect, false, 18592, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        super.onSlideChange(rewindDelta);

        // The target is the player position plus the slide delta, clamped by the player wrapper to
        // a playable position.
        int pos = playerWrapper.clampPosition(playerWrapper.getCurrentPosition() + rewindDelta);
        Videomap.ExerciseNewListItem bean = PlaybackLog.getExerciseItem(args.timedExercises, pos);
        // Only the position label under the bar tracks the slide here; seekTimeView is left as it
        // was.
        progressTimeView.setText(PlaybackLog.formatTime(pos));
        seekHintView.setVisibility(View.VISIBLE);
        // The same labelling rule as a seek-bar drag applies, with the direction taken from the
        // delta's sign: a positive delta gives the right-pointing background.
        if (bean == null) {
            exerciseTypeView.setText("");
            exerciseTypeView.setBackgroundResource(rewindDelta > 0 ? R.drawable.li_paly_back_exercise_type_bg_right :R.drawable.li_paly_back_exercise_type_bg_left);
        } else if (TextUtils.isEmpty(bean.exerciseTypeName)) {
            exerciseTypeView.setText("");
            exerciseTypeView.setBackgroundResource(rewindDelta > 0 ? R.drawable.li_paly_back_exercise_type_bg_right :R.drawable.li_paly_back_exercise_type_bg_left);
        } else {
            exerciseTypeView.setText(bean.exerciseTypeName);
            exerciseTypeView.setBackground(null);
        }
        // The bar is moved only when getCurrentProgress() is non-zero; otherwise it keeps its last
        // value during the slide.
        if (presenter.getCurrentProgress() != 0) {
            seekView.setProgress(presenter.getSeekProgress(rewindDelta));
        }
        // Marks the bar as seeking for the duration of the slide; onSlideSeek clears it again.
        seekView.setSeekStatus(true);
    }

    @Override
    public void hidePanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18591, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.hidePanel();
        // If the more menu is open when the panel hides, setExpanded(true) is called on it.
        if (cardViewManager != null && cardViewManager.isMenuShowing()) {
            cardViewManager.setExpanded(true);
        }
        // Also closes any question-card popup left open on the seek bar.
        seekView.dismissQuestionCardPopupWindow();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18596, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (null != playerWrapper) {
            // The position is saved only when a player exists; otherwise position keeps
            // its previous value.
            position = playerWrapper.getCurrentPosition();
            logger.e("PlaybackPageMathFragment", "onPause position " + position);
        }
    }

    @Override
    public void showPlayingState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18588, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The pause icon is shown while playing, so the button offers the opposite action.
        playPauseButton.setImageResource(R.drawable.li_error_pause_btn);
    }

    @Override
    public void showPausedState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18589, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The paused icon is shown and markTouchTime is called, unlike the playing state.
        playPauseButton.setImageResource(R.drawable.li_palyback_playbtn_special_large);
        markTouchTime();
    }

    @Override
    public void showControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only delegates to the base; the more-menu, mark-list and chat handlers call it to bring
        // the controls back.
        super.showControls();
    }

    @Override
    public void onSlideSeek(int delta) {
        if (PatchProxy.proxy(new Object[]{delta}, this, changeQuickRedirect, false, 18593, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        super.onSlideSeek(delta);
        // Ends the slide started in onSlideChange: hides the hint and clears the bar's seeking
        // flag after the base applies the seek.
        seekHintView.setVisibility(View.GONE);
        seekView.setSeekStatus(false);
    }

    @Override
    public void refreshScreen(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 18581, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.refreshScreen(progress);
        if (questionController != null) {
            // Progress is passed on only if a question panel has already been created.
            questionController.onProgressChanged(progress);
        }
    }

    @Override
    public void handleWebReturn(final HybridWebView.ReturnCallback rawCallback, final int panelType) {
        if (PatchProxy.proxy(new Object[]{rawCallback, panelType}, this, changeQuickRedirect, false, 18595, new Class[]{HybridWebView.ReturnCallback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The web view's return action is handed to the question panel together with the panel
        // type.
        questionController.exitWithCallback(rawCallback, panelType);
    }

    @Override
    public void showComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18587, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Finds the current entry in the activity's playback list; for a count of 3, index 1
        // advances to entry 2 and reloads. If currentInfo is absent, lastIndexOf yields -1, so the
        // first entry is loaded.
        int index = getPlaybackActivity().getPlaybackInfoList().lastIndexOf(getPlaybackActivity().currentInfo);
        if (index < getPlaybackActivity().getPlaybackInfoCount() - 1) {
            getPlaybackActivity().currentInfo = getPlaybackActivity().getPlaybackInfoList().get(index + 1);
            getPlaybackActivity().reloadPlayback();
        } else {
            // 重置进度条
            updateTimeViews(0);
            seekView.setProgress(0);
            PlayProgressManager.delPlayProgress(args.lessonId, args.playType);
        }
    }

    @Override
    public void initSubViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18580, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The null check still matters after ensureQuestionController, because a patch can divert
        // that call and leave the field unset.
        ensureQuestionController();
        if (questionController != null) {
            questionController.onLiveTestSubmitted();
        }
    }

    public void ensureQuestionController() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18594, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Creates the panel at most once per fragment until onDestroy nulls the field, binding it
        // to the current presenter and args.
        if (questionController == null) {
            questionController = new PlaybackQuestionPanel(presenter, args);
        }
    }
    
    public void updateTimeViews(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 18582, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both position labels receive the same formatted string; the duration labels set in
        // setDuration are not touched.
        String time = PlaybackLog.formatTime(position);
        seekTimeView.setText(time);
        progressTimeView.setText(time);
    }

}
