/*
 * Shows a red-packet overlay inside a given container and drives it through a small state machine.
 * showLoading inflates the layout on first use, attaches it and enters CLOSE_RUN with a frame
 * animation. A tap on the loading area moves to LOADING_RUN, spins the glow image and fires the
 * open callback. showResult, accepted only in LOADING_RUN, fills the texts and enters OPEN_RUN,
 * which schedules a timed sequence ending in an automatic close. clear detaches the view and
 * resets to NOT_RUN for reuse, while destroy drops references and turns later calls into no-ops.
 */
package app.redbag;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.FrameByFrameAnimationDrawable;
import com.baidu.homework.livecommon.util.SoundManager;
import com.baidu.homework_livecommon.R;

import java.util.ArrayList;
import java.util.Locale;

import live.animation.AnimationFactory;
import live.animation.AnimationScheduler;
import app.live.ActionGate;
import app.live.labelpanel.LiveLabelPanel;
import live.lesson.relay.SelviFenRelay;
import tracker.EventTracker;

/**
 * 抢红包动画实现类
 */
public class RedBagAnimationView implements RedBagAnimation {
    /**
     * Inflated lazily by createView on the first showLoading; null before that and again after
     * destroy.
     */
    private View rootView;
    private ViewGroup container;
    private Context context;
    private View loadingView;
    private View resultView;
    /**
     * These ids are passed to every SelviFenRelay call and are set through setIds.
     */
    public int redBagId;
    public long userId;
    private TextView messageText;
    private ImageView loadingImage;
    private ImageView glowImage;
    private TextView titleText;
    private TextView descriptionText;
    private TextView countdownText;
    private ImageView rightImage;
    private ImageView leftImage;
    private FrameByFrameAnimationDrawable loadingAnimation;
    private FrameByFrameAnimationDrawable openAnimation;
    private FrameByFrameAnimationDrawable leftAnimation;
    private ResultCallback openCallback;
    /**
     * The current phase; both updateViewVisibility and playStateAnimation switch on it.
     */
    private AnimationState state = AnimationState.NOT_RUN;
    private ObjectAnimator alphaAnimator;
    private LiveLabelPanel redBagInfo;
    /**
     * Built once in initAnimations and handed to the scheduler again each time OPEN_RUN begins.
     */
    private ArrayList<AnimationScheduler.Task> animationSteps;
    private AnimationScheduler animationController;
    private long lessonId;
    /**
     * Once true, clear, startClose and showResult return at once, and showLoading only reports the
     * call.
     */
    private boolean isDestroyed = false;

    /**
     * No views are built here; redBagInfo must be non-null because its lesson id is read
     * immediately.
     */
    public RedBagAnimationView(Context context, ViewGroup container, LiveLabelPanel redBagInfo) {
        this.context = context;
        this.container = container;
        this.lessonId = redBagInfo.mLessonId;
        this.redBagInfo = redBagInfo;
    }

    /**
     * 动画状态
     */
    public enum AnimationState {
        NOT_RUN,        // 未运行
        CLOSE_RUN,      // 关闭状态
        LOADING_RUN,    // 加载状态
        OPEN_RUN        // 打开状态
    }

    /**
     * NOT_RUN and CLOSE_RUN show the plain loading view, LOADING_RUN adds the glow over it, and
     * OPEN_RUN shows only the result; the views must already be bound by initViews.
     */
    private void updateViewVisibility() {
        switch (state) {
            case NOT_RUN:
            case CLOSE_RUN:
                loadingView.setVisibility(View.VISIBLE);
                glowImage.setVisibility(View.GONE);
                resultView.setVisibility(View.GONE);
                break;
            case LOADING_RUN:
                loadingView.setVisibility(View.VISIBLE);
                glowImage.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.GONE);
                break;
            case OPEN_RUN:
                loadingView.setVisibility(View.GONE);
                glowImage.setVisibility(View.GONE);
                resultView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initAnimations() {
        loadingAnimation = FrameByFrameAnimationDrawable.loadAnimation(context, R.array.livecommon_red_pack_loading);
        openAnimation = FrameByFrameAnimationDrawable.loadAnimation(context, R.array.livecommon_red_pack_open_tea_service);
        leftAnimation = FrameByFrameAnimationDrawable.loadAnimation(context, R.array.livecommon_red_pack_open_tea_lesson);
        // The countdown text fades from transparent to opaque over 332 ms; showResult resets its
        // alpha to 0 first so the fade replays.
        alphaAnimator = ObjectAnimator.ofFloat(countdownText, "alpha", 0.0F, 1.0F);
        alphaAnimator.setDuration(332L);

        // 创建动画序列
        animationSteps = new ArrayList<>();
        // Offsets as given: left frames at 0, right frames and the fade at 664, coin sound at 249,
        // countdown 2 at 1996, countdown 1 at 2996, automatic close at 4096.
        animationSteps.add(new AnimationScheduler.FrameTask(leftImage, leftAnimation, 0));
        animationSteps.add(new AnimationScheduler.FrameTask(rightImage, openAnimation, 664));

        animationSteps.add(new AnimationScheduler.AnimatorTask(alphaAnimator, 664));

        animationSteps.add(new AnimationScheduler.RunnableTask(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().playById(R.raw.coin_sound);
            }
        }, 249));
        animationSteps.add(new AnimationScheduler.RunnableTask(new Runnable() {
            @Override
            public void run() {
                countdownText.setText(String.format(Locale.CHINA, "%d秒后自动关闭", 2));
            }
        }, 1996));
        animationSteps.add(new AnimationScheduler.RunnableTask(new Runnable() {
            @Override
            public void run() {
                countdownText.setText(String.format(Locale.CHINA, "%d秒后自动关闭", 1));
            }
        }, 2996));
        // The last step reports an automatic close with step 2, as opposed to step 1 from the
        // close button, then clears the overlay.
        animationSteps.add(new AnimationScheduler.RunnableTask(new Runnable() {
            @Override
            public void run() {
                SelviFenRelay.forwardLessonStep(redBagInfo, redBagId, userId, 2, "RedBagAnimation-auto");
                clear();
            }
        }, 4096));
        animationController = new AnimationScheduler();
    }

    private void startLoading() {
        state = AnimationState.LOADING_RUN;
        updateViewVisibility();
        playStateAnimation();
    }

    /**
     * Binds every view and the two click handlers; it must run before initAnimations, which
     * targets countdownText and both images.
     */
    private void initViews() {
        loadingView = rootView.findViewById(R.id.hb_loading_container);
        resultView = rootView.findViewById(R.id.hb_result_container);
        messageText = rootView.findViewById(R.id.hb_message_text);
        loadingImage = rootView.findViewById(R.id.hb_loading_image);
        glowImage = rootView.findViewById(R.id.hb_loading_item_image);
        titleText = rootView.findViewById(R.id.hb_title_text);
        descriptionText = rootView.findViewById(R.id.hb_description_text);
        countdownText = rootView.findViewById(R.id.hb_countdown_text);
        rightImage = rootView.findViewById(R.id.hb_image_right);
        leftImage = rootView.findViewById(R.id.hb_image_left);

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionGate.execute(new ResultCallback() {
                    @Override
                    public void callback(Object result) {
                        // A tap while the result of an earlier open is loading opens nothing more.
                        if (state == AnimationState.LOADING_RUN) return;
                        SelviFenRelay.forwardLessonAction(redBagInfo, redBagId, userId);
                        // The CLOSE_RUN frame animation is stopped before the state switches so it
                        // does not keep running under the spinning glow.
                        stopLoadingAnimation();
                        startLoading();
                        EventTracker.track("KZ_N51_33_2");
                        // The close button is revealed only when a callback is registered; without
                        // one the overlay stays in LOADING_RUN with no close button until
                        // startClose or clear is called.
                        if (openCallback != null) {
                            rootView.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
                            openCallback.callback(null);
                        }
                    }
                });
            }
        });

        rootView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user close reports step 1 and logs the lesson id, then clear cancels any
                // pending sequence steps.
                SelviFenRelay.forwardLessonStep(redBagInfo, redBagId, userId, 1, "RedBagAnimation-user");
                StatisticsBase.onNlogStatEvent("LIVE_RED_ENVELOPE_CLOSE_CLICKED", new String[]{"lessonid", lessonId + "" });
                clear();
            }
        });
    }

    /**
     * Each state starts its own animation; NOT_RUN starts none.
     */
    private void playStateAnimation() {
        switch (state) {
            case CLOSE_RUN:
                loadingImage.setImageDrawable(loadingAnimation);
                loadingAnimation.start();
                break;
            case LOADING_RUN:
                glowImage.startAnimation(AnimationFactory.createRotateAnimation(1200));
                break;
            case OPEN_RUN:
                animationController.scheduleAll(animationSteps);
                break;
            default:
                break;
        }
    }

    private void createView() {
        // Inflated with no parent because showLoading attaches it later through addView.
        rootView = LayoutInflater.from(context).inflate(R.layout.livecommon_red_pack_layout, null);
        initViews();
        initAnimations();
    }

    /**
     * The frame animation is stopped only if it exists and is running.
     */
    private void stopLoadingAnimation() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    private void clearCloseAnimation() {
        if (glowImage != null) {
            glowImage.clearAnimation();
        }
    }

    @Override
    public void setIds(int redBagId, long userId) {
        this.redBagId = redBagId;
        this.userId = userId;
    }

    /**
     * Nothing is nulled here, so the next showLoading reuses the same views and sequence;
     * cancelAll keeps a pending automatic close from firing after a manual one.
     */
    @Override
    public void clear() {
        if (isDestroyed) return;
        stopLoadingAnimation();
        clearCloseAnimation();
        if (animationController != null) {
            animationController.cancelAll();
        }
        if (container != null && rootView != null) {
            container.removeView(rootView);
        }
        state = AnimationState.NOT_RUN;
    }

    /**
     * The state changes only from LOADING_RUN: the glow stops and the tappable CLOSE_RUN look
     * returns, and any other state is left as it is.
     */
    @Override
    public void startClose() {
        if (isDestroyed) return;
        if (state == AnimationState.LOADING_RUN) {
            clearCloseAnimation();
            state = AnimationState.CLOSE_RUN;
            updateViewVisibility();
            playStateAnimation();
        }
    }

    /**
     * clear runs only if a view was built, and it runs before isDestroyed is set, because clear
     * returns early once the flag is true.
     */
    @Override
    public void destroy() {
        if (rootView != null) {
            clear();
        }
        context = null;
        container = null;
        openCallback = null;
        rootView = null;
        loadingImage = null;
        loadingAnimation = null;
        openAnimation = null;
        leftAnimation = null;
        alphaAnimator = null;
        if (animationSteps != null) {
            animationSteps.clear();
            animationSteps = null;
        }
        animationController = null;
        isDestroyed = true;
    }

    /**
     * The result is ignored unless a tap has put the overlay in LOADING_RUN, so a late result
     * after clear or startClose shows nothing.
     */
    @Override
    public void showResult(String levelTile, String rewardText) {
        if (isDestroyed) return;
        if (state != AnimationState.LOADING_RUN) return;
        clearCloseAnimation();
        countdownText.setAlpha(0.0f);
        titleText.setText(levelTile);
        descriptionText.setText(rewardText);
        // The countdown starts at 3, and the scheduled steps lower it to 2 and then 1.
        countdownText.setText(String.format(Locale.CHINA, "%d秒后自动关闭", 3));
        leftImage.setImageDrawable(leftAnimation);
        rightImage.setImageDrawable(openAnimation);
        state = AnimationState.OPEN_RUN;
        updateViewVisibility();
        playStateAnimation();
    }

    @Override
    public void showLoading(String message) {
        // A call after destroy is reported through the relay with the flag set and shows nothing.
        if (isDestroyed) {
            SelviFenRelay.forwardLessonFlag(redBagInfo, redBagId, userId, "展示红包出错（isDestroy=true）", true);
            return;
        }
        if (rootView == null) {
            createView();
        }
        // A running overlay is cleared first, which also removes rootView from the container so
        // the addView below never attaches it twice.
        if (state != AnimationState.NOT_RUN) {
            clear();
        }
        // The close button stays hidden until a tap with a registered open callback reveals it.
        rootView.findViewById(R.id.close_btn).setVisibility(View.GONE);
        messageText.setText(message);
        container.addView(rootView);
        state = AnimationState.CLOSE_RUN;
        updateViewVisibility();
        playStateAnimation();
        SelviFenRelay.forwardLessonTick(redBagInfo, redBagId, userId);
    }

    @Override
    public void setOpenCallback(ResultCallback listener) {
        openCallback = listener;
    }
}
