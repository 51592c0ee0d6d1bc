/*
 * Drives two opposite transitions between a full-screen web view and a small floating frame:
 * playPickUp shrinks the web view into the frame, and playExpand grows it back. Each entry point
 * checks its inputs and returns early while either static running flag is set. It then runs a
 * ValueAnimator over PointPair sizes whose update listener starts one-shot alpha animators once
 * the elapsed milliseconds reach offsets held in the TimingSpec constants. The start listeners set
 * a flag and, for pick-up, start the web-view scaling helper. The end listeners clear the flag,
 * restore child visibility through hideFloatView or resetFloatView, and notify the
 * AnimationCallback.
 */
package app.pickup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.baidu.homework.livecommon.util.ScreenUtils;
import com.syronix.airclass.live.plugin.h5questionpickup.view.PickUpView;
import com.syronix.common.logger.LogcatHelper;

import app.geometry.PointPair;
import app.host.PickUpController;
import debug.DebugLog;

public class PickUpAnimator {
    /**
     * Timing constants in milliseconds: start is compared with the time elapsed since a transition
     * began, and duration is passed to the animator that the step launches.
     */
    private static final TimingSpec scaleDownTiming = new TimingSpec(0, 450);
    private static final TimingSpec pickUpTiming = new TimingSpec(0, 250);
    private static final TimingSpec floatFadeTiming = new TimingSpec(0, 300);
    private static final TimingSpec bgFadeTiming = new TimingSpec(0, 150);
    private static final TimingSpec scaleUpTiming = new TimingSpec(150, 150);
    private static final TimingSpec webFadeTiming = new TimingSpec(150, 150);
    private static final TimingSpec scaleShowTiming = new TimingSpec(0, 450);
    private static final TimingSpec floatFrameTiming = new TimingSpec(0, 300);
    private static final TimingSpec scaleUpFadeTiming = new TimingSpec(150, 150);
    private static final TimingSpec expandTiming = new TimingSpec(150, 300);
    private static final TimingSpec shrinkTiming = new TimingSpec(300, 150);
    private static final TimingSpec collapseTiming = new TimingSpec(150, 150);
    private static final TimingSpec webShrinkTiming = new TimingSpec(150, 150);
    /**
     * Set by playPickUp's start listener and cleared by its end listener and by hideFloatView;
     * while it is true, both entry points return early.
     */
    private static boolean pickUpRunning = false;
    /**
     * Set by playExpand's start listener and cleared by its end listener and by resetFloatView; it
     * blocks both entry points just as pickUpRunning does.
     */
    private static boolean scaleRunning = false;

    /**
     * Collapses the web view into the floating frame: the driving animator moves a size from the
     * screen dimensions down to 30dp square over 450 ms, and its frames schedule the frame and
     * background fade-ins.
     */
    public static void playPickUp(@NonNull final Activity activity,
                                         @NonNull final View view,
                                         @NonNull final PickUpController controller,
                                         @NonNull final AnimationCallback callback) {
        // The @NonNull annotations do not stop nulls at runtime, so the arguments are still
        // checked, and a finishing activity is refused so that nothing animates views that are
        // being torn down.
        if (activity == null || activity.isFinishing() || controller == null || view == null) {
            LogcatHelper.e("pickUp scaleAnimator activity or pickUpView is null, so return ");
            return;
        }
        // Refusing while either transition runs keeps a pick-up and an expand from animating the
        // same views at once.
        if (pickUpRunning || scaleRunning) {
            LogcatHelper.e("pickUp picUpAnimatorIsRun or scaleAnimatorIsRun, so return ");
            return;
        }
        // A one-element array lets the anonymous listeners read the time; here it is taken at call
        // time and never reset, so elapsed also counts any delay before the first frame.
        final long[] startTime = {System.currentTimeMillis()};
        PickUpView pickUpView = controller.getPickUpView();
        final ImageView floatingBg = pickUpView.getFloatingBg();
        final LinearLayout floatFrame = pickUpView.getFloatFrame();
        final ImageView imageView = controller.getImageView();
        pickUpView.setFloatingBgVisble(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        // PointEvaluator interpolates between the two PointPair sizes; the step timing below
        // follows the wall clock rather than this value.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(),
                new PointPair(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()),
                new PointPair(ScreenUtils.dp2px(30.0F), ScreenUtils.dp2px(30.0F)));

        valueAnimator.setDuration(scaleShowTiming.duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // onAnimationUpdate runs on every frame, so each flag makes its step fire only once
            // instead of starting a new animator per frame.
            boolean frameShown = false;
            boolean frameFadeStarted = false;
            boolean bgFadeStarted = false;
            boolean imageFadeStarted = false;
            int elapsed = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                PointPair point = (PointPair) animation.getAnimatedValue();
                elapsed = (int) (System.currentTimeMillis() - startTime[0]);

                // The first frame at or after 150 ms makes the frame visible before its fade-in is
                // applied.
                if (!frameShown && elapsed >= scaleUpFadeTiming.start) {
                    floatFrame.setVisibility(View.VISIBLE);
                    frameShown = true;
                }

                // expandTiming starts at 150 ms and lasts 300 ms, so the frame's fade-in ends near
                // 450 ms, together with the 450 ms driver.
                if (!frameFadeStarted && elapsed >= expandTiming.start) {
                    floatFrame.setVisibility(View.VISIBLE);
                    ObjectAnimator scale11 = ObjectAnimator.ofFloat(floatFrame, "alpha", 0f, 1f);
                    scale11.setDuration(expandTiming.duration);
                    scale11.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    scale11.start();
                    frameFadeStarted = true;
                }

                // Starts at webShrinkTiming.start (150 ms) but takes collapseTiming.duration (150
                // ms), so the background is fully shown near 300 ms.
                if (!bgFadeStarted && elapsed >= webShrinkTiming.start) {
                    floatingBg.setVisibility(View.VISIBLE);
                    ObjectAnimator f0ta = ObjectAnimator.ofFloat(floatingBg, "alpha", 0f, 1f);
                    f0ta.setDuration(collapseTiming.duration);
                    f0ta.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            DebugLog.log("收起动画：浮窗view背景动画执行完");
                        }
                    });
                    f0ta.start();
                    bgFadeStarted = true;
                }

                if (!imageFadeStarted && elapsed >= shrinkTiming.start) {
                    ObjectAnimator oaImg = ObjectAnimator.ofFloat(imageView, "alpha", 0.7f, 0f);
                    oaImg.setDuration(shrinkTiming.duration);
                    imageFadeStarted = true;
                }
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                DebugLog.log("收起动画开始执行");
                // Starting the web-view shrink here, rather than at call time, keeps it in step
                // with the driver's first frame.
                shrinkWebView(view);
                // The flag is raised only when the animator actually starts, not when the call
                // passes the checks above.
                pickUpRunning = true;
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DebugLog.log("收起动画执行完 useTime [ " + (System.currentTimeMillis() - startTime[0]) + " ] ");
                pickUpRunning = false;
                // hideFloatView leaves the floating frame visible as the collapsed state and hides
                // the image and background.
                hideFloatView(controller);
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }

        });

        valueAnimator.start();
    }

    /**
     * Expands the floating frame back into the web view: the driver grows a size from 60dp square
     * to the screen dimensions over 450 ms while the floating parts fade out.
     */
    public static void playExpand(@NonNull final Activity activity,
                                         @NonNull final View view,
                                         @NonNull final PickUpController controller,
                                         @NonNull final AnimationCallback callback) {
        if (activity == null || activity.isFinishing() || controller == null || view == null) {
            LogcatHelper.e("scaleAnimator activity or pickUpView is null, so return ");
            return;
        }
        if (scaleRunning || pickUpRunning) {
            LogcatHelper.e("scaleAnimatorIsRun or picUpAnimatorIsRun , so return ");
            return;
        }

        PickUpView pickUpView = controller.getPickUpView();
        final ImageView floatingBg = pickUpView.getFloatingBg();
        final LinearLayout floatFrame = pickUpView.getFloatFrame();
        final ImageView imageView = controller.getImageView();
        // Every floating part is made visible first so that the fade-outs below start from a shown
        // state.
        floatingBg.setVisibility(View.VISIBLE);
        pickUpView.setFloatingBgVisble(View.VISIBLE);
        floatFrame.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        // Overwritten in onAnimationStart, so elapsed here counts from the animator's real start,
        // unlike in playPickUp.
        final long[] startTime = {System.currentTimeMillis()};
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(),
                new PointPair(ScreenUtils.dp2px(60.0F), ScreenUtils.dp2px(60.0F)),
                new PointPair(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
        valueAnimator.setDuration(scaleDownTiming.duration);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean floatingBgStarted = false;
            boolean frameFadeStarted = false;
            int elapsed = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointPair point = (PointPair) animation.getAnimatedValue();
                elapsed = (int) (System.currentTimeMillis() - startTime[0]);
                DebugLog.log(" width [ " + point.x + " ] height [ " + point.y + " ]");

                // At 150 ms the background fades from 1 to 0 over 150 ms and has vanished near 300
                // ms.
                if (!floatingBgStarted && elapsed >= scaleUpTiming.start) {
                    DebugLog.log(" time [ " + (System.currentTimeMillis() - startTime[0]) + " ] 浮窗背景view：开始透明度动画");
                    ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(floatingBg, "alpha", 1f, 0f);
                    fadeAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            DebugLog.log("浮窗View背景动画执行完");
                        }
                    });
                    fadeAnimator.setDuration(scaleUpTiming.duration);
                    fadeAnimator.start();
                    floatingBgStarted = true;
                }

                // floatFadeTiming.start is 0, so this runs on the first frame: the frame fades out
                // over 300 ms, and the web view expansion starts at the same moment.
                if (!frameFadeStarted && elapsed >= floatFadeTiming.start) {
                    DebugLog.log(" time [" + (System.currentTimeMillis() - startTime[0]) + "] 浮窗view，开始透明度动画");
                    ObjectAnimator f0ta = ObjectAnimator.ofFloat(floatFrame, "alpha", 1f, 0f);
                    f0ta.setDuration(floatFadeTiming.duration);
                    f0ta.start();
                    frameFadeStarted = true;
                    expandWebView(view);
                }
            }

        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                DebugLog.log("放大动画开始执行");
                scaleRunning = true;
                if (callback != null) {
                    callback.onAnimationStart();
                }
                // Resetting the clock here discards any delay between the call and the first
                // animation callback.
                startTime[0] = System.currentTimeMillis();
                DebugLog.log("startTime " + startTime[0]);
                ObjectAnimator oaImg = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 0.7f);
                oaImg.setDuration(bgFadeTiming.duration);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DebugLog.log("展开动画执行完");
                scaleRunning = false;
                // resetFloatView hides the image, background and frame, leaving only the expanded
                // web view.
                resetFloatView(controller);
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }

        });

        valueAnimator.start();
    }

    /**
     * Scales the given view down to 30% around a point near its bottom-left, fades it toward 0.1
     * alpha partway through, and hides it once the scale ends.
     */
    public static void shrinkWebView(final View view) {
        // Two dimension resources give the pivot's offsets from the bottom and from the left;
        // getDimension returns pixels as a float, which the cast truncates.
        int mBottom = (int) view.getContext().getResources().getDimension(2131165721);
        int mLeft = (int) view.getContext().getResources().getDimension(2131165722);
        view.setPivotX(mLeft);
        // Pivot Y is measured from the top, so it is screen height minus the bottom offset; with a
        // height of 1920 and an offset of 100 the pivot lies at 1820.
        view.setPivotY(ScreenUtils.getScreenHeight() - mBottom);

        final long[] startTime = {System.currentTimeMillis()};
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.3f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.3f);
        // play().with() starts both axes together, and the set's duration of 450 ms applies to
        // each of them.
        animatorSet.play(animatorScaleX).with(animatorScaleY);
        animatorSet.setDuration(scaleShowTiming.duration);

        // Only the X animator carries the listener, because both axes share the same start and
        // duration.
        animatorScaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean alphaStarted = false;
            int elapsed = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                elapsed = (int) (System.currentTimeMillis() - startTime[0]);

                // At 150 ms the alpha goes from 1 to 0.1 over 150 ms and ends near 300 ms, before
                // the 450 ms scale finishes.
                if (!alphaStarted && elapsed >= webShrinkTiming.start) {
                    DebugLog.log("webViewScale 收起 time [ " + (System.currentTimeMillis() - startTime[0]) + " ] webView：开始透明度动画");
                    ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f);
                    fadeAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            DebugLog.log("webViewScale 收起动画 :背景动画执行完");
                        }
                    });
                    fadeAnim.setDuration(webShrinkTiming.duration);
                    fadeAnim.start();
                    alphaStarted = true;
                }
            }
        });

        animatorScaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is hidden with its scale left at 0.3, the value that expandWebView
                // starts from.
                view.setVisibility(View.GONE);
            }
        });

        animatorSet.start();
    }

    /**
     * 重置 浮窗View的各个子view
     */
    public static void resetFloatView(PickUpController controller) {
        // On a null controller or view this returns before the flag is cleared, so scaleRunning
        // keeps its value.
        if (controller == null) {
            DebugLog.log(" scaleAnimatorEnd questionPickUpView is null so return ");
            return;
        }
        PickUpView pickUpView = controller.getPickUpView();
        if (pickUpView == null) {
            DebugLog.log(" pickUpView questionPickUpView is null so return ");
            return;
        }
        // Clearing the flag here as well lets callers outside playExpand's end listener unblock
        // both entry points.
        scaleRunning = false;
        ImageView floatingBg = pickUpView.getFloatingBg();
        View floatFrame = pickUpView.getFloatFrame();
        ImageView imageView = controller.getImageView();
        imageView.setVisibility(View.GONE);
        floatingBg.setVisibility(View.GONE);
        floatFrame.setVisibility(View.GONE);
    }

    /**
     * Mirrors shrinkWebView: the view grows from 30% to full size around the same pivot and fades
     * back in partway through.
     */
    public static void expandWebView(final View view) {
        int mBottom = (int) view.getContext().getResources().getDimension(2131165721);
        int mLeft = (int) view.getContext().getResources().getDimension(2131165722);
        // Made visible first because shrinkWebView left it GONE, and a hidden view would show none
        // of the scaling.
        view.setVisibility(View.VISIBLE);
        view.setPivotX(mLeft);
        view.setPivotY(ScreenUtils.getScreenHeight() - mBottom);
        final long[] startTime = {System.currentTimeMillis()};
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1.0f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1.0f);
        animatorSet.play(animatorScaleX).with(animatorScaleY);
        // 450 - 100 gives 350 ms, so the web view reaches full size before the 450 ms driver in
        // playExpand ends.
        animatorSet.setDuration(scaleDownTiming.duration - 100);

        animatorScaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean alphaStarted = false;
            int elapsed = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                elapsed = (int) (System.currentTimeMillis() - startTime[0]);

                // At 150 ms the alpha rises from 0.1 to 1 over 150 ms and finishes near 300 ms,
                // inside the 350 ms scale.
                if (!alphaStarted && elapsed >= scaleUpTiming.start) {
                    DebugLog.log("webViewScale 放大 time [ " + (System.currentTimeMillis() - startTime[0]) + " ] webView：开始透明度动画");
                    view.setVisibility(View.VISIBLE);
                    ObjectAnimator f0ta = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f);
                    f0ta.setDuration(webFadeTiming.duration);
                    f0ta.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            DebugLog.log("webViewScale: 透明度动画执行完");
                        }
                    });
                    f0ta.start();
                    alphaStarted = true;
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Ends the pick-up state: clears pickUpRunning and leaves the floating frame as the only
     * visible floating part.
     */
    public static void hideFloatView(PickUpController controller) {
        if (controller == null) {
            return;
        }
        PickUpView pickUpView = controller.getPickUpView();
        if (pickUpView == null) {
            return;
        }
        pickUpRunning = false;
        ImageView floatingBg = pickUpView.getFloatingBg();
        View floatFrame = pickUpView.getFloatFrame();
        ImageView imageView = controller.getImageView();
        // The frame is kept visible because it is what remains on screen after the web view
        // collapses.
        floatFrame.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        floatingBg.setVisibility(View.GONE);
    }

    /**
     * A raw TypeEvaluator used by both drivers; evaluate casts its arguments, so it handles only
     * PointPair values.
     */
    public static class PointEvaluator implements TypeEvaluator {
        /**
         * 估值器
         *
         * @param fraction   动画的完整度
         * @param startValue 动画的起始值
         * @return new坐标
         */
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (PointPair) startValue, (PointPair) endValue);
        }

        public PointPair interpolate(float fraction, PointPair startValue, PointPair endValue) {
            // Linear interpolation truncated to int; from (1080, 1920) to (90, 90) at fraction 0.5
            // it gives x = 1080 + 0.5 * -990 = 585 and y = 1920 + 0.5 * -1830 = 1005.
            int x = (int) (startValue.x + fraction * (endValue.x - startValue.x));
            int y = (int) (startValue.y + fraction * (endValue.y - startValue.y));
            return new PointPair(x, y);
        }
    }

    /**
     * Holds one step's start offset and duration in milliseconds, with end derived from them.
     */
    public static class TimingSpec {
        public TimingSpec(int start, int duration) {
            this.start = start;
            this.duration = duration;
            // end is start plus duration; for expandTiming (150, 300) that is 450.
            end = start + duration;
        }

        public int start;
        public int end;
        public int duration;
    }

    /**
     * Both drivers call it from their start and end listeners, so onAnimationEnd arrives after the
     * flags are cleared and the views restored.
     */
    public interface AnimationCallback {
        void onAnimationStart();

        void onAnimationEnd();
    }

}
