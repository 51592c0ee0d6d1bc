/*
 * Drives a playback page: it inflates its layout, wires the seek bar, question panel, more-menu,
 * chat and jump buttons to the presenter and player wrapper inherited from the base fragment, and
 * reacts to player callbacks. Progress flows from the player into onProgressUpdate, which moves
 * the seek bar, refreshes the time label and, for lessons with exercises, shows the question timed
 * at the current position. Seeks from the bar, the panel and the exercise markers all end in
 * presenter.seekTo. The progress and slide callbacks use seekView and timeShowText without null
 * checks, so they assume initViews has already run. Most methods first offer their call to the
 * Robust PatchProxy when changeQuickRedirect is set, and skip their own body when the proxy
 * reports the call as supported.
 */
package com.syronix.airclass.live.playback.playpageui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.base.PlaybackPageBaseFragment;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenPresenter;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenView;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenViewImpl;
import com.syronix.airclass.live.playback.question.PlaybackQuestionPanel;
import com.syronix.airclass.live.playback.question.QuestionPanel;
import com.syronix.airclass.live.playback.util.MoreButtonController;
import com.syronix.airclass.live.playback.util.PlaybackLog;
import com.syronix.airclass.live.playback.util.SlideGestureListener;
import com.syronix.airclass.live.playback.widget.PlaybackMathSeekView;
import com.syronix.airclass.live.playback.widget.PlaybackNewSeekView;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.syronix.airclass.live.plugin.homework.HomeworkStatusHelper;
import com.syronix.arc.log.ArcDebugLog;

import app.stat.StatKeys;

import logging.Logger2;
import com.syronix.airclass.live.R;

/**
 * 伴学 page
 */

public class BanxuePageFragment extends PlaybackPageBaseFragment {
    /**
     * Static redirect hook checked at the top of most methods here; while it is null, every method
     * runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Logger2 logger = new Logger2("Banxue", true);
    private TextView timeShowText, positionText;
    private ImageView closeButton;
    /**
     * Controller for the more-menu opened by closeButton. It is released and set to null in
     * onDestroy, and hidePanel checks it for null.
     */
    private MoreButtonController eyeView;
    /**
     * This QuestionPanel is private to this class. The base class has its own panelView field,
     * which onProgressUpdate reads through super.
     */
    private QuestionPanel panelView;
    protected PlaybackNewSeekView seekView;
    private TextView jumpStartButton, noteButton;
    /**
     * Cached by createScreenView, so the choice between the two screen implementations is made
     * once per fragment.
     */
    private PlaybackScreenView screenUi;
    protected ImageView chatButton;
    /**
     * Created lazily by ensureQuestionPresenter and set back to null in onDestroy after
     * exitQuestion.
     */
    private PlaybackQuestionPanel questionPresenter;
    /**
     * Created in onCreate. shouldSkipEvaluate returns false while it is still null.
     */
    private HomeworkStatusHelper homeworkPlugin;
    /**
     * Starts as true and is not reassigned in this class, so restartPlayer takes the
     * tryStartPlayback branch.
     */
    private boolean isNewFlow = true;

    /**
     * Runs when the question panel is dismissed. It either restarts or pauses playback depending
     * on isNewFlow.
     */
    private void restartPlayer() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18497, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isNewFlow) {
            presenter.tryStartPlayback();
        } else {
            presenter.pausePlayback();
        }
    }

    /**
     * Reads lessonId and courseId from args, so args must already be filled when onCreate calls
     * this. The status request starts at once, and shouldSkipEvaluate later reads its result
     * through isPaperNotStarted.
     */
    private void initHomeworkPlugin() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18499, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        homeworkPlugin = new HomeworkStatusHelper(getActivity(), args.lessonId, args.courseId, true);
        homeworkPlugin.requestHomeworkStatus();
    }

    /**
     * Standard fragment factory. Passing the bundle through setArguments lets Android restore it
     * when the fragment is recreated.
     */
    public static BanxuePageFragment newInstance(Bundle args) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, null, changeQuickRedirect, true, 18476, new Class[]{Bundle.class}, BanxuePageFragment.class);
            if (proxy.isSupported) {
                return (BanxuePageFragment) proxy.result;
            }
        }
        BanxuePageFragment fragment = new BanxuePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs the base controls display, then shows the sign guide anchored on the icon view. The
     * guide appears only while the fragment is attached to an activity, signSwitch is on and
     * guideHelper exists.
     */
    @Override
    public void showControls() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18483, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.showControls();
        if (getActivity() != null && args.signSwitch && guideHelper != null) {
            guideHelper.showNewSignGuide(getIconView());
        }
    }

    /**
     * curPos is the wait in seconds. position is used only to fill positionText once the wait
     * ends.
     */
    private void startCountdown(final int curPos, final int position) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{new Integer(curPos), new Integer(position)}, this, changeQuickRedirect, false, 18487, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The countdown length is curPos seconds in milliseconds (5 -> 5000 ms), with a tick every
        // second. The ticks only log. Playback resumes in onFinish, and only if playerWrapper is
        // still non-null at that point.
        CountDownTimer timer = new CountDownTimer(curPos * 1000, 1000) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUnt) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Long(millisUnt)}, this, changeQuickRedirect, false, 18508, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    ArcDebugLog.d("PlayPresenter", "millisUntilFinished = " + millisUnt);
                }
            }

            @Override
            public void onFinish() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18509, new Class[0], Void.TYPE).isSupported) {
                    ArcDebugLog.d("PlayPresenter", "onFinish() 倒计时完毕");
                    // The player may be released during the countdown, so it is checked here
                    // rather than captured when the timer starts.
                    if (playerWrapper != null) {
                        logger.e("playback", "onResume ## isOpenTv start seek position");
                        playerWrapper.play();

                        if (positionText != null) {
                            positionText.setText(PlaybackLog.formatTime(position));
                        }
                    }
                }
            }

        };
        timer.start();
    }

    /**
     * A negative args.curPos marks a delayed start. For example, curPos -5 pauses the player and
     * starts a 5-second countdown that later resumes playback and sets the label. A zero or
     * positive curPos sets the label straight away.
     */
    @Override
    public void setDuration(int position) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18488, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setDuration(position);
        if (args != null && args.curPos < 0) {
            playerWrapper.pause();
            startCountdown(Math.abs(args.curPos), position);
        } else if (positionText != null) {
            positionText.setText(PlaybackLog.formatTime(position));
        }
    }

    /**
     * Redirect check and body are inverted here compared with the early-return style. The body
     * runs only when no redirect handles the call.
     */
    @Override
    public void onProgressUpdate(int position, int duration) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Integer(position), new Integer(duration)}, this, changeQuickRedirect, false, 18491, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onProgressUpdate(position, duration);
            if (args == null) {
                return;
            }
            // Seek bar progress is in thousandths. Multiplying before dividing keeps integer
            // precision: position 30 with duration 120 gives 30000 / 120 = 250.
            seekView.setProgress(position * 1000 / duration);
            updateTimeShow2(position);
            // super.panelView is the base class panel. When it is gone, any question card popup
            // left on the seek bar is closed.
            if (super.panelView.getVisibility() == View.GONE) {
                seekView.dismissQuestionCardPopupWindow();
            }

            if (args.hasExercises) {
                // Markers can be laid out only once the seek bar has a measured width. Before the
                // first layout pass the width is 0 and this step is skipped until a later progress
                // update.
                final int seekViewWidth = seekView.getmSeekBar().getMeasuredWidth();
                if (seekViewWidth > 0) {
                    seekView.initSeekPointView(seekViewWidth, duration, new ResultCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Clicking a marker passes its position as an Integer, and the callback
                        // forwards that position to presenter.seekTo.
                        @Override
                        public void callback(Object data) {
                            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 18511, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                seekTo((Integer) data);
                            }
                        }

                        public void seekTo(Integer data) {
                            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 18510, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                                presenter.seekTo(data);
                            }
                        }
                    });
                }

                // While the surface shows loading, no question is looked up. Otherwise the
                // exercise timed at the current position is passed to showQuestion, which may
                // receive whatever findExercise returns for a position with no exercise.
                if (statusLayout.getStatus() != PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_LOADING) {
                    Videomap.ExerciseNewListItem exerciese = PlaybackLog.findExercise(args.timedExercises, position);
                    ensureQuestionPresenter();
                    if (questionPresenter != null) {
                        questionPresenter.showQuestion(exerciese);
                    }
                }
            }
        }
    }

    @Override
    public void handleWebReturn(HybridWebView.ReturnCallback callback, int resultType) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{callback, new Integer(resultType)}, this, changeQuickRedirect, false, 18498, new Class[]{HybridWebView.ReturnCallback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // When the activity's bizLineEnabled flag is set, the caller's resultType is replaced
            // with 3 before the question presenter handles the web return.
            if (getPlaybackActivity().bizLineEnabled) {
                resultType = 3;
            }
            questionPresenter.exitWithCallback(callback, resultType);
        }
    }

    /**
     * Looks up every view and installs its listeners. The callbacks below close over fields, so
     * those fields are read when the event fires, not when the listener is created.
     */
    @Override
    public void initViews() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18482, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initViews();
        timeShowText = (TextView) findViewById(R.id.tv_playback_video_seek_position);
        positionText = (TextView) findViewById(R.id.tv_playback_time);
        closeButton = (ImageView) findViewById(R.id.iv_playback_eye_btn);
        // eyeView is assigned just after this listener. That ordering works because the listener
        // reads the field only on click, after initViews has finished.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18512, new Class[]{View.class}, Void.TYPE).isSupported) {
                    PlaybackLog.logEvent(StatKeys.eyeClick, args);
                    hidePanel();
                    eyeView.onMoreClick();
                }
            }
        });
        eyeView = new MoreButtonController(getPlaybackActivity(), new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object data) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 18514, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    onEyeAction((String) data);
                }
            }

            // Only the two strings tested here cause an action. Any other action string is
            // ignored.
            public void onEyeAction(String action) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 18513, new Class[]{String.class}, Void.TYPE).isSupported) {
                    if (action.equals("EYE_VIEW_CLOSE")) {
                        hidePanel();
                    } else if (action.equals("VIEW_COLE")) {
                        showControls();
                    }
                }
            }
        }, args);

        panelView = new QuestionPanel(getPlaybackActivity(), (FrameLayout) findViewById(R.id.playback_fl_question_panel), args);
        // Positions chosen inside the question panel are forwarded to the presenter as seeks.
        panelView.setSeekCallback(new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object data) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 18516, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    seekTo((Integer) data);
                }
            }

            public void seekTo(Integer data) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 18515, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    presenter.seekTo(data);
                }
            }
        });

        panelView.setActionCallback(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18517, new Class[0], Void.TYPE).isSupported) {
                    showControls();
                }
            }
        });

        // Closing the question panel hands control back to playback through restartPlayer.
        panelView.setDismissListener(new QuestionPanel.DismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18518, new Class[0], Void.TYPE).isSupported) {
                    restartPlayer();
                }
            }
        });

        jumpStartButton = (TextView) findViewById(R.id.playback_tv_jump_start_button);
        noteButton = (TextView) findViewById(R.id.playback_tv_note_button);

        // The button is shown only when args.exercises is non-empty. This visibility is later
        // overwritten after the click listener is attached.
        noteButton.setVisibility(args.exercises.size() > 0 ? View.VISIBLE : View.GONE);

        jumpStartButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18519, new Class[]{View.class}, Void.TYPE).isSupported) {
                    PlaybackLog.logEvent(StatKeys.resumeClick, args);
                    // Jumps to args.specialExercise.startTime, cast to int, so any fractional part
                    // is dropped.
                    presenter.seekTo((int) args.specialExercise.startTime);
                }
            }
        });

        noteButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18520, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // Without a network connection a toast is shown and the method returns before
                    // the click is logged or the panel changes.
                    if (!NetUtils.isNetworkConnected()) {
                        ToastUtil.showStringToast(R.string.playback_send_result_failured);
                        return;
                    }
                    PlaybackLog.logEvent(StatKeys.noteClick, args);
                    // Toggles the question panel: hides it if visible, otherwise shows it with all
                    // exercises. hidePanel runs in both cases.
                    if (panelView.isVisible()) {
                        panelView.hide();
                    } else {
                        panelView.showQuestions(args.exercises);
                    }
                    hidePanel();
                }
            }
        });
        // Hides the note button whatever the exercise count decided above, so its click handler
        // runs only if other code shows it again.
        noteButton.setVisibility(View.GONE);


        seekView = (PlaybackNewSeekView) findViewById(R.id.view_playback_seek);
        seekView.setType(args.teachingType);
        seekView.setQuestionItems(args.timedExercises);
        seekView.setOnSeekListener(new PlaybackMathSeekView.OnSeekListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Progress recorded when a drag begins. onEndChange compares against it to report the
            // slide direction.
            float startProgress;

            @Override
            public void onStartChange(float progress) {
                this.startProgress = progress;
            }

            @Override
            public void onChangeProgress(float progress) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 18521, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    // The drag fraction is scaled by presenter.getCurrentProgress() and truncated.
                    // For example, 600 times 0.25 gives 150, which only updates the label while
                    // dragging.
                    int seconds = (int) (presenter.getCurrentProgress() * progress);
                    Log.e("Banxue", "onChangeProgress() ===> progress = " + progress + ", seconds = " + seconds);
                    updateTimeShow2(seconds);
                }
            }

            @Override
            public int getSeekPosition(float progress) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 18523, new Class[]{Float.TYPE}, Integer.TYPE);
                    if (proxy.isSupported) {
                        return (Integer) proxy.result;
                    }
                }
                // Uses the same scaling as onChangeProgress, so the reported seek position matches
                // the label shown during the drag.
                return (int) (presenter.getCurrentProgress() * progress);
            }

            @Override
            public void onEndChange(float progress) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 18522, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    // The final fraction is turned into seconds the same way, then both the label
                    // and the actual seek use that value.
                    int seconds = (int) (presenter.getCurrentProgress() * progress);
                    updateTimeShow2(seconds);
                    presenter.seekTo(seconds);

                    // An end progress greater than the start counts as "right". Equal or smaller
                    // counts as "left", so a drag that ends where it began is logged as left.
                    String seekType = progress - this.startProgress > 0 ? "right" : "left";
                    PlaybackLog.logEvent(StatKeys.seekSlide, args, "slideType", seekType);
                }
            }
        });
        chatButton = (ImageView) findViewById(R.id.chatImageView);
        chatButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18507, new Class[]{View.class}, Void.TYPE).isSupported) {
                    PlaybackLog.logInfo("点击聊天按钮");
                    // The panel is toggled first, and its new state is then read back to choose
                    // the event key and the open or close icon.
                    screenView.togglePanel();
                    if (screenView.isPanelShown()) {
                        PlaybackLog.logEvent(StatKeys.chatOpen, args);
                        chatButton.setImageDrawable(getResources().getDrawable(R.drawable.playback_selector_chat_open_btn));
                    } else {
                        PlaybackLog.logEvent(StatKeys.chatClose, args);
                        chatButton.setImageDrawable(getResources().getDrawable(R.drawable.playback_selector_chat_close_btn));
                    }
                    // Showing the controls and marking the touch time keeps the controls visible
                    // after the chat toggle.
                    showControls();
                    markTouchTime();
                }
            }
        });

        // INVISIBLE keeps the button's layout space, unlike GONE, so the surrounding controls keep
        // their positions when chat is hidden.
        if (args.msgShow || args.playbackInfo.is3Screen) {
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Overridden with an empty body, so the base implementation does not run when playback enters
     * the playing state.
     */
    @Override
    public void showPlayingState() {
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 18481, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            super.initView(inflater, container, savedInstanceState);
            //PlaybackArgs是必须实例对象
            if (args == null) {
                logger.e("Banxue", "initView failured，mData == null");
                return;
            }
            // playType 0 runs only the base initView. The slide gesture below is installed only
            // for a nonzero playType and only when lectureArea exists.
            if (args.playType == 0) {
                logger.e("Banxue", "非伴学业务执行之前的initView逻辑");
                return;
            }
            logger.e("Banxue", "伴学业务执行新的initView逻辑");
            if (null != lectureArea) {
                // The existing touch listener is removed before the slide listener is created, so
                // the two never handle the same touches.
                lectureArea.setOnTouchListener(null);
                slideListener = new SlideGestureListener(getActivity(), new SlideGestureListener.SlideCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int getTimeAt(int offset) {
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 18506, new Class[]{Integer.TYPE}, Integer.TYPE);
                            if (proxy.isSupported) {
                                return (Integer) proxy.result;
                            }
                        }
                        // Converts a gesture offset into a player position by adding it to the
                        // current position and letting the player clamp the result into its valid
                        // range.
                        return playerWrapper.clampPosition(playerWrapper.getCurrentPosition() + offset);
                    }

                    @Override
                    public void onClick(boolean isReplay) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Byte(isReplay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18505, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            onSlideClick(isReplay);
                        }
                    }

                    @Override
                    public void change(int direction) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 18504, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            onSlideChange(direction);
                        }
                    }

                    @Override
                    public boolean seekTo(int position) {
                        // Returns false without seeking. Seeking from the gesture goes through
                        // onSlideChange and onSlideSeek instead.
                        return false;
                    }
                });
                lectureArea.setOnTouchListener(slideListener);
            }
        }
    }

    /**
     * Shows seconds, formatted by PlaybackLog.formatTime, inside the playback_seek_position
     * string. timeShowText is assigned in initViews, so this must not run before that.
     */
    public void updateTimeShow2(int seconds) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Integer(seconds)}, this, changeQuickRedirect, false, 18480, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            Log.e("Banxue", "updateTimeShow() ====> position = " + seconds);
            timeShowText.setText(String.format(getResources().getString(R.string.playback_seek_position), PlaybackLog.formatTime(seconds)));
        }
    }

    @Override
    public void onSlideChange(int offset) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 18493, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.onSlideChange(offset);
            // The target is computed with the same clamp used by the gesture's getTimeAt.
            int position = playerWrapper.clampPosition(playerWrapper.getCurrentPosition() + offset);

            PlaybackLog.findExercise(args.timedExercises, position);
            // The seek bar is moved only when the presenter reports a nonzero current progress.
            // With zero it stays put and only the seeking flag is set.
            if (presenter.getCurrentProgress() != 0) {
                seekView.setProgress(presenter.getSeekProgress(offset));
            }
            // Marks the seek bar as seeking. onSlideSeek clears the flag when the gesture ends, so
            // the two calls come in pairs.
            seekView.setSeekStatus(true);
        }
    }

    @Override
    public void onSlideSeek(int newPosition) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Integer(newPosition)}, this, changeQuickRedirect, false, 18494, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.onSlideSeek(newPosition);
            seekView.setSeekStatus(false);
        }
    }

    /**
     * Creates the question presenter once and reuses it. After onDestroy nulls it, a later call
     * would build a new one.
     */
    public void ensureQuestionPresenter() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18495, new Class[0], Void.TYPE).isSupported) {
            if (questionPresenter == null) {
                questionPresenter = new PlaybackQuestionPanel(presenter, args, getPlaybackActivity().bizLineEnabled);
            }
        }
    }

    @Override
    public void setupContentView(ViewGroup container) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 18477, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            // Passing the container as root attaches the inflated layout to it directly.
            View.inflate(getContext(), R.layout.live_playback_page_banxue, container);
        }
    }

    @Override
    public PlaybackScreenView createScreenView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18478, new Class[0], PlaybackScreenView.class);
            if (proxy.isSupported) {
                return (PlaybackScreenView) proxy.result;
            }
        }
        // Three-screen playback gets PlaybackScreenPresenter and every other case gets
        // PlaybackScreenViewImpl. Later calls return the cached instance even if args change.
        if (screenUi == null) {
            if (args.playbackInfo.is3Screen) {
                screenUi = new PlaybackScreenPresenter(this, args);
            } else {
                screenUi = new PlaybackScreenViewImpl(this, args);
            }
        }
        return screenUi;
    }

    @Override
    public boolean shouldSkipEvaluate() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18501, new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // True only when the homework plugin exists and reports that the paper has not started.
        return homeworkPlugin != null && homeworkPlugin.isPaperNotStarted();
    }

    @Override
    public void showPausedState() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18490, new Class[0], Void.TYPE).isSupported) {
            // A pause only refreshes the touch time. Nothing else on this page changes when
            // playback pauses.
            markTouchTime();
        }
    }

    @Override
    public void showComplete() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18489, new Class[0], Void.TYPE).isSupported) {
            // If anything in the lookup below throws, hasNextExercise stays false and the page
            // falls through to the end-of-playback reset.
            boolean hasNextExercise = false;
            int index = 0;
            try {
                // lastIndexOf gives the position of the current info. With three entries and the
                // current one at index 1, 1 < 2 is true, so index 2 is loaded next. If currentInfo
                // is missing, the index is -1, so entry 0 loads whenever the count is at least 1.
                index = getPlaybackActivity().getPlaybackInfoList().lastIndexOf(getPlaybackActivity().currentInfo);
                final int exerciseCount = getPlaybackActivity().getPlaybackInfoCount();
                hasNextExercise = index < exerciseCount - 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (hasNextExercise) {
                getPlaybackActivity().currentInfo = getPlaybackActivity().getPlaybackInfoList().get(index + 1);
                getPlaybackActivity().reloadPlayback();
            } else {
                // Last item finished: the label and seek bar are reset to zero, and the saved
                // progress for this lesson and playType is deleted, so the next open starts from
                // the beginning.
                updateTimeShow2(0);
                seekView.setProgress(0);
                PlayProgressManager.delPlayProgress(args.lessonId, args.playType);
            }
        }
    }

    @Override
    public void initSubViews() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18479, new Class[0], Void.TYPE).isSupported) {
            // Makes sure the question presenter exists before telling it that the live test was
            // submitted.
            ensureQuestionPresenter();
            if (questionPresenter != null) {
                questionPresenter.onLiveTestSubmitted();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18484, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // The homework request starts only after the base onCreate has run.
            initHomeworkPlugin();
        }
    }

    @Override
    public void onDestroy() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18486, new Class[0], Void.TYPE).isSupported) {
            // Releases the menu popup and the question presenter and clears their references.
            // seekView keeps its reference and only has its resources cleared.
            super.onDestroy();
            if (eyeView != null) {
                eyeView.dismiss();
                eyeView = null;
            }
            if (questionPresenter != null) {
                questionPresenter.exitQuestion();
                questionPresenter = null;
            }
            if (seekView != null) {
                seekView.clearResource();
            }
        }
    }

    @Override
    public void onPause() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18485, new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            if (playerWrapper != null) {
                // Stores the current player position in the base class's position field when the
                // fragment pauses. Nothing is stored if the player wrapper is already null.
                position = playerWrapper.getCurrentPosition();
                logger.e("Banxue", "onPause position " + position);
            }
        }
    }

    @Override
    public void hidePanel() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18492, new Class[0], Void.TYPE).isSupported) {
            super.hidePanel();
            // If the more-menu is showing, it is set expanded after the base panel is hidden. The
            // question card popup is then closed, which needs seekView to be assigned.
            if (eyeView != null && eyeView.isMenuShowing()) {
                eyeView.setExpanded(true);
            }
            seekView.dismissQuestionCardPopupWindow();
        }
    }
}
