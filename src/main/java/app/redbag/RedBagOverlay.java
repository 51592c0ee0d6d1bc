/*
 * Drives a red-envelope overlay through a small state machine held in state. showLoading inflates
 * and attaches the layout in CLOSE_RUN with the idle animation. A tap on the open button, once
 * ActionGate answers, moves it to LOADING_RUN and notifies the open callback. From LOADING_RUN,
 * showResult switches to OPEN_RUN with coin animations and a three-second countdown, and
 * startClose returns to CLOSE_RUN. updateVisibility and updateAnimations run together after each
 * move into CLOSE_RUN, LOADING_RUN or OPEN_RUN; clear detaches the view and bumps runGeneration,
 * and after destroy only showLoading reacts, by reporting an error.
 */
package app.redbag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.util.SoundManager;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.welralix.lottie.LottieAnimationView;

import app.live.ActionGate;
import app.live.labelpanel.LiveLabelPanel;
import live.lesson.relay.SelviFenRelay;
import tracker.EventTracker;

public class RedBagOverlay implements RedBagAnimation {
    /**
     * Static hook passed to each PatchProxy.proxy call; most methods run their body only when that
     * call reports isSupported as false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ViewGroup container;
    /**
     * Copied from info.mLessonId at construction and used only as the lessonid value of the
     * close-click statistics event.
     */
    private long lessonId;

    /**
     * Set through setIds and read at call time by every SelviFenRelay report, so reports made
     * before setIds carry the defaults 0 and 0L.
     */
    public int envelopeIndex;
    public long envelopeId;

    /**
     * Starts at NOT_RUN and returns to NOT_RUN only through clear; the other three values are
     * entered by showLoading, the open tap, startClose and showResult.
     */
    private RedBagOverlay.RunState state;
    /**
     * Set once by destroy and never reset; while true, clear, startClose and showResult do nothing
     * and showLoading only reports an error.
     */
    private boolean destroyed;
    /**
     * Incremented by each clear that runs; the auto-close runnable compares it with the value
     * captured when OPEN_RUN began.
     */
    private int runGeneration;

    /**
     * Created lazily by the first showLoading and kept across runs, so later runs reuse the same
     * views and listeners until destroy sets it to null.
     */
    private View rootView;
    private LottieAnimationView idleAnimation;
    private LottieAnimationView loadingAnimation;
    private LottieAnimationView bottomAnimation;
    private LottieAnimationView coinAnimation;
    private View openButton;
    private View resultView;
    private TextView countdownText;
    private TextView tipText;
    private TextView titleText;
    private TextView descText;

    /**
     * Set through setOpenCallback; when non-null, an open tap also reveals the hidden close button
     * and calls it with null.
     */
    private ResultCallback openListener;

    /**
     * Must be non-null, since the constructor reads mLessonId from it; it is also passed to every
     * SelviFenRelay report.
     */
    private LiveLabelPanel info;

    /**
     * Only stores references; no view exists until the first showLoading inflates one.
     */
    public RedBagOverlay(Context context, ViewGroup container, LiveLabelPanel info) {
        this.state = RedBagOverlay.RunState.NOT_RUN;
        this.destroyed = false;
        this.context = context;
        this.container = container;
        this.lessonId = info.mLessonId;
        this.info = info;
    }

    private void inflateView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20685, new Class[0], Void.TYPE).isSupported) {
            // Inflated without a parent so showLoading can attach it to container later and clear
            // can detach it again.
            this.rootView = LayoutInflater.from(this.context).inflate(R.layout.live_redbag_math_animation, (ViewGroup) null);
            // Listeners are installed once per inflation, so reusing rootView across runs does not
            // stack duplicate handlers.
            this.bindViews();
        }
    }

    private void bindViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20686, new Class[0], Void.TYPE).isSupported) {
            this.idleAnimation = (LottieAnimationView) this.rootView.findViewById(R.id.lav_redbag_idle);
            // tipText starts GONE and becomes visible as soon as the idle animation starts, which
            // updateAnimations does on entering CLOSE_RUN.
            this.idleAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 20697, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        super.onAnimationStart(animation);
                        RedBagOverlay.this.tipText.setVisibility(View.VISIBLE);
                    }
                }
            });
            this.loadingAnimation = (LottieAnimationView) this.rootView.findViewById(R.id.lav_redbag_loading);
            this.bottomAnimation = (LottieAnimationView) this.rootView.findViewById(R.id.lav_redbag_bottom);
            // Lottie loads this animation's image assets from the redbag_bottom folder.
            this.bottomAnimation.setImageAssetsFolder("redbag_bottom/");
            this.coinAnimation = (LottieAnimationView) this.rootView.findViewById(R.id.lav_redbag_coin);
            this.openButton = this.rootView.findViewById(R.id.redbag_open_btn);
            this.resultView = this.rootView.findViewById(R.id.redbag_result_layout);
            this.tipText = (TextView) this.rootView.findViewById(R.id.redbag_tip);
            this.tipText.setVisibility(View.GONE);
            this.countdownText = (TextView) this.rootView.findViewById(R.id.redbag_countdown);
            this.titleText = (TextView) this.rootView.findViewById(R.id.redbag_result_title);
            this.descText = (TextView) this.rootView.findViewById(R.id.redbag_result_tip);
            this.openButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20694, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // The open transition runs only once ActionGate invokes this callback, and
                        // not again while the result of an earlier open is loading; its result
                        // argument is not inspected.
                        ActionGate.Companion.checkAccess(new ResultCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void callback(Object result) {
                                // The state guard drops repeat taps while LOADING_RUN; because
                                // showResult and startClose act only in LOADING_RUN, this
                                // transition is what enables either of them.
                                if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 20695, new Class[]{Object.class}, Void.TYPE).isSupported && RedBagOverlay.this.state != RedBagOverlay.RunState.LOADING_RUN) {
                                    SelviFenRelay.forwardLessonAction(RedBagOverlay.this.info, RedBagOverlay.this.envelopeIndex, RedBagOverlay.this.envelopeId);
                                    RedBagOverlay.this.state = RedBagOverlay.RunState.LOADING_RUN;
                                    RedBagOverlay.this.updateVisibility();
                                    RedBagOverlay.this.updateAnimations();
                                    EventTracker.Companion.track("KZ_N51_33_2");
                                    if (RedBagOverlay.this.openListener != null) {
                                        // The hidden close button appears only when an open
                                        // callback is set, and it stays visible until the next
                                        // showLoading hides it.
                                        RedBagOverlay.this.rootView.findViewById(R.id.redbag_hidden_btn).setVisibility(View.VISIBLE);
                                        RedBagOverlay.this.openListener.callback((Object) null);
                                    }

                                }
                            }
                        });
                    }
                }
            });
            // Manual dismissal reports step 1 tagged as a user action and logs the close-click
            // statistic. It then calls clear, whose generation bump also cancels a pending
            // auto-close.
            this.rootView.findViewById(R.id.redbag_hidden_btn).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20696, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SelviFenRelay.forwardLessonStep(RedBagOverlay.this.info, RedBagOverlay.this.envelopeIndex, RedBagOverlay.this.envelopeId, 1, "RedBagAnimationMath-user");
                        // lessonId + "" turns the long into its decimal text for the string-array
                        // parameters, for example 12345 becomes "12345".
                        StatisticsBase.onNlogStatEvent("LIVE_RED_ENVELOPE_CLOSE_CLICKED", new String[]{"lessonid", RedBagOverlay.this.lessonId + ""});
                        RedBagOverlay.this.clear();
                    }
                }
            });
        }
    }

    /**
     * Starts or pauses the Lottie players for the current state; NOT_RUN has no case here.
     */
    private void updateAnimations() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20688, new Class[0], Void.TYPE).isSupported) {
            switch (this.state) {
                case CLOSE_RUN:
                    this.idleAnimation.playAnimation();
                    // The idle and loading loops are swapped on each transition so only one of
                    // them plays.
                    this.loadingAnimation.pauseAnimation();
                    break;
                case LOADING_RUN:
                    this.idleAnimation.pauseAnimation();
                    this.loadingAnimation.playAnimation();
                    break;
                case OPEN_RUN:
                    // Entered from showResult, which already shows "3s". From now, the coin sound
                    // plays at 300 ms, the label reads "2s" at 1300 ms and "1s" at 2300 ms, and
                    // the auto-close fires at 3300 ms.
                    this.bottomAnimation.playAnimation();
                    this.coinAnimation.playAnimation();
                    this.rootView.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20698, new Class[0], Void.TYPE).isSupported) {
                                // The coin sound goes through the shared SoundManager instance.
                                SoundManager.getInstance().playById(R.raw.coin_sound);
                            }
                        }
                    }, 300L);
                    // Count down from 3s, then close automatically
                    this.rootView.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20699, new Class[0], Void.TYPE).isSupported) {
                                RedBagOverlay.this.countdownText.setText("2s");
                            }
                        }
                    }, 1300L);
                    this.rootView.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20700, new Class[0], Void.TYPE).isSupported) {
                                RedBagOverlay.this.countdownText.setText("1s");
                            }
                        }
                    }, 2300L);
                    // Captured so the auto-close can tell whether a clear happened meanwhile:
                    // OPEN_RUN starting at generation 4, then a user close at 1 s bumps it to 5,
                    // so at 3.3 s the check 4 == 5 fails and nothing is cleared twice.
                    final int generation = this.runGeneration;
                    this.rootView.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20701, new Class[0], Void.TYPE).isSupported && generation == RedBagOverlay.this.runGeneration) {
                                // Reports step 2 tagged as automatic, distinct from the user
                                // close's step 1.
                                SelviFenRelay.forwardLessonStep(RedBagOverlay.this.info, RedBagOverlay.this.envelopeIndex, RedBagOverlay.this.envelopeId, 2, "RedBagAnimationMath-auto");
                                RedBagOverlay.this.clear();
                            }
                        }
                    }, 3300L);
            }

        }
    }

    /**
     * The open button stays visible in LOADING_RUN, so the state check in its callback, not
     * visibility, is what blocks repeat opens.
     */
    private void updateVisibility() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20687, new Class[0], Void.TYPE).isSupported) {
            switch (this.state) {
                case CLOSE_RUN:
                case NOT_RUN:
                    this.openButton.setVisibility(View.VISIBLE);
                    this.loadingAnimation.setVisibility(View.GONE);
                    this.resultView.setVisibility(View.GONE);
                    break;
                case LOADING_RUN:
                    this.openButton.setVisibility(View.VISIBLE);
                    this.loadingAnimation.setVisibility(View.VISIBLE);
                    this.resultView.setVisibility(View.GONE);
                    break;
                case OPEN_RUN:
                    this.openButton.setVisibility(View.GONE);
                    this.resultView.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    /**
     * Called before leaving LOADING_RUN in both startClose and showResult.
     */
    private void pauseLoadingAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20689, new Class[0], Void.TYPE).isSupported) {
            this.loadingAnimation.pauseAnimation();
        }
    }

    @Override
    public void setIds(int index, long id) {
        this.envelopeIndex = index;
        this.envelopeId = id;
    }

    @Override
    public void clear() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20690, new Class[0], Void.TYPE).isSupported) {
            if (!this.destroyed) {
                if (this.idleAnimation != null) {
                    this.idleAnimation.pauseAnimation();
                }

                if (this.loadingAnimation != null) {
                    this.loadingAnimation.pauseAnimation();
                }

                if (this.coinAnimation != null) {
                    this.coinAnimation.pauseAnimation();
                }

                if (this.bottomAnimation != null) {
                    this.bottomAnimation.pauseAnimation();
                }

                if (this.container != null && this.rootView != null) {
                    this.container.removeView(this.rootView);
                }

                // Bumped on every clear, including the one showLoading makes before restarting, so
                // a 3300 ms auto-close still queued from the previous run is ignored.
                this.runGeneration++;
                this.state = RedBagOverlay.RunState.NOT_RUN;
            }
        }
    }

    @Override
    public void startClose() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20683, new Class[0], Void.TYPE).isSupported) {
            if (!this.destroyed) {
                if (this.state == RedBagOverlay.RunState.LOADING_RUN) {
                    this.pauseLoadingAnimation();
                    this.state = RedBagOverlay.RunState.CLOSE_RUN;
                    this.updateVisibility();
                    this.updateAnimations();
                }
            }
        }
    }

    @Override
    public void destroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20691, new Class[0], Void.TYPE).isSupported) {
            if (this.rootView != null) {
                this.clear();
            }

            this.context = null;
            this.container = null;
            this.openListener = null;
            this.idleAnimation = null;
            this.loadingAnimation = null;
            this.coinAnimation = null;
            this.bottomAnimation = null;
            this.rootView = null;
            // Set last because clear does nothing once destroyed is true.
            this.destroyed = true;
        }
    }

    @Override
    public void showResult(String title, String tip) {
        if (!PatchProxy.proxy(new Object[]{title, tip}, this, changeQuickRedirect, false, 20684, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            if (!this.destroyed) {
                if (this.state == RedBagOverlay.RunState.LOADING_RUN) {
                    this.pauseLoadingAnimation();
                    this.countdownText.setVisibility(View.VISIBLE);
                    this.countdownText.setText("3s");
                    this.titleText.setText(title);
                    this.descText.setText(tip);
                    this.state = RedBagOverlay.RunState.OPEN_RUN;
                    this.updateVisibility();
                    this.updateAnimations();
                }
            }
        }
    }

    @Override
    public void showLoading(String tip) {
        if (!PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 20682, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (this.destroyed) {
                SelviFenRelay.forwardLessonFlag(info, envelopeIndex, envelopeId, "展示红包出错（isDestroy=true）", true);
            } else {
                if (this.rootView == null) {
                    this.inflateView();
                }

                // An active run still has rootView attached; clearing it first keeps addView from
                // receiving a view that already has a parent, which Android rejects with an
                // IllegalStateException.
                if (this.state != RedBagOverlay.RunState.NOT_RUN) {
                    this.clear();
                }

                // The close button and countdown may still be visible from an earlier run, so both
                // are hidden before the new run is shown.
                this.rootView.findViewById(R.id.redbag_hidden_btn).setVisibility(View.GONE);
                this.countdownText.setVisibility(View.GONE);
                this.tipText.setText(tip);
                this.container.addView(this.rootView);
                this.state = RedBagOverlay.RunState.CLOSE_RUN;
                this.updateVisibility();
                this.updateAnimations();
                // Reported only after the overlay is attached and its idle animation started.
                SelviFenRelay.forwardLessonTick(info, envelopeIndex, envelopeId);
            }
        }
    }

    @Override
    public void setOpenCallback(ResultCallback callback) {
        this.openListener = callback;
    }

    /**
     * NOT_RUN means detached or never shown, CLOSE_RUN means the closed envelope waits for a tap,
     * LOADING_RUN means an open was requested, and OPEN_RUN means a result is shown with its
     * countdown.
     */
    public enum RunState {
        NOT_RUN,
        CLOSE_RUN,
        LOADING_RUN,
        OPEN_RUN;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
