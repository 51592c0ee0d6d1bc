/*
 * A phone-number field that, on request, shows an enter button beside the input and can swap that
 * button for a loading view. toggleEnter(true) shrinks the input to its text, waits for one layout
 * pass to learn the button's width, then slides and recolors the input; toggleEnter(false)
 * reverses this. toggleProgress cross-fades the button and the loading view, but only between the
 * ENTER and PROGRESS values kept in state. The toggle methods dereference the views found in
 * onFinishInflate, and most methods first offer their call to PatchProxy and return early when it
 * isSupported.
 */
package com.baidu.homework.activity.user.passport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.baidu.homework.R;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 手机号输入框，带进入按钮和加载状态
 */
public class PassportPhoneNumberInputView extends RelativeLayout {

    /**
     * Unlike the two-argument constructor, this one does not inflate passport_layout_input_view.
     */
    public PassportPhoneNumberInputView(Context context) {
        super(context);
    }

    public PassportPhoneNumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this view and can be
        // found by id in onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.passport_layout_input_view, this, true);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    private View enter;
    private EditText input;
    private View progressView;
    /**
     * Captured once in onFinishInflate, before any toggle recolors the input, and restored by
     * toggleEnter(false).
     */
    private int defaultTextColor;

    private static final int STATE_IDLE = 0;
    private static final int STATE_ENTER = 1;
    private static final int STATE_PROGRESS = 2;

    /**
     * Only toggleEnter(true) sets ENTER, and only toggleProgress moves between ENTER and PROGRESS;
     * toggleEnter(false) leaves it unchanged.
     */
    private int state = STATE_IDLE;

    public View getEnterButton() {
        return enter;
    }

    public EditText getInputText() {
        return input;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        enter = findViewById(R.id.passport_text_view_enter);
        input = findViewById(R.id.passport_edit_text_input_phone);
        progressView = findViewById(R.id.loading_view);
        defaultTextColor = input.getCurrentTextColor();
    }

    public void toggleEnter(boolean val) {
        if (PatchProxy.proxy(new Object[]{new Byte(val ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4103, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Animated by default.
        toggleEnter(val, true);
    }

    public void toggleProgress(boolean val) {
        if (PatchProxy.proxy(new Object[]{new Byte(val ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4105, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Cancelling the pending fades first keeps a new transition from racing one still in
        // flight.
        enter.animate().cancel();
        progressView.animate().cancel();
        if (val) {
            // Disabled in every case, even when state is not ENTER and no cross-fade starts.
            enter.setEnabled(false);
            if (state == STATE_ENTER) {
                state = STATE_PROGRESS;
                progressView.setVisibility(VISIBLE);
                progressView.setAlpha(0f);
                // setListener(null) clears a listener left on this view's property animator by an
                // earlier call, so it cannot fire at the end of this fade.
                enter.animate().alpha(0f).setListener(null).start();
                progressView.animate().alpha(1f).setListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4111, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Hiding only after the fade keeps the button visible while it fades out.
                        enter.setVisibility(GONE);
                    }
                }).start();
            }
        } else {
            // From any other state this branch does nothing, so the enter button keeps whatever
            // enabled state it has.
            if (state == STATE_PROGRESS) {
                state = STATE_ENTER;
                enter.setVisibility(VISIBLE);
                enter.setAlpha(0f);
                progressView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4112, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        progressView.setVisibility(View.GONE);
                        // Re-enabled only once the loading view has fully faded, so the button
                        // stays unclickable during the cross-fade.
                        enter.setEnabled(true);
                    }
                }).start();
                enter.animate().alpha(1f).setListener(null).start();
            }
        }
    }

    public void toggleEnter(final boolean val, final boolean animate) {
        if (PatchProxy.proxy(new Object[]{new Byte(val ? (byte) 1 : (byte) 0), new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4104, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stops any running slide or fade before the new direction starts.
        input.animate().cancel();
        enter.animate().cancel();
        if (val) {
            state = STATE_ENTER;
            // WRAP_CONTENT makes the next measure size the input to its text; the pre-draw
            // listener below reads sizes only after that measure.
            input.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            enter.setVisibility(View.VISIBLE);
            input.requestLayout();
            input.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onPreDraw() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4106, new Class[0], Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (boolean) proxyResult.result;
                    }
                    // Removed at once so the listener runs for a single frame.
                    input.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Half the button's measured width less 13 dp; e.g. a 200 px button with
                    // dp2px(13) = 39 gives offset 61, a 61 px slide left and later a 122 px right
                    // padding.
                    final int offset = enter.getMeasuredWidth() / 2 - ScreenUtil.dp2px(13);
                    if (animate) {
                        enter.setAlpha(0f);
                        input.animate().translationX(-offset).start();
                        enter.animate().alpha(1f).setListener(new AnimatorListenerAdapter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 4107, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // After the fade the translation is traded for layout: full width,
                                // a right padding of offset * 2 and translation back to 0.
                                input.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                input.setPadding(0, 0, offset * 2, 0);
                                input.setTranslationX(0);
                                input.requestLayout();
                            }
                        }).start();

                        // Moves the text color from its current value to the #61cb73 color over
                        // 100 ms, applied frame by frame by the listener below.
                        ValueAnimator va = ValueAnimator.ofObject(new ArgbEvaluator(),
                                input.getCurrentTextColor(), Color.parseColor("#61cb73"));
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4108, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                int color = (int) animation.getAnimatedValue();
                                input.setTextColor(color);
                            }
                        });
                        va.setDuration(100).start();
                    } else {
                        // Without animation the same end state is set at once.
                        enter.setAlpha(1f);
                        input.setTextColor(Color.parseColor("#61cb73"));
                        input.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        input.setPadding(0, 0, offset * 2, 0);
                        input.setTranslationX(0);
                        input.requestLayout();
                    }
                    // Returning false cancels this draw pass, so no frame is drawn from the layout
                    // measured before the change.
                    return false;
                }
            });
            // Logged on every toggleEnter(true), with or without animation, before the pre-draw
            // work has run.
            StatisticsBase.onNlogStatEvent("LOGIN_ENTER_BN_SHOW");
        } else {
            if (animate) {
                // Pairs dropping the right padding with a translation of minus half that padding,
                // which then animates to 0; e.g. padding 122 starts the input at -61, the same
                // slide the show path used.
                input.setTranslationX(-input.getPaddingRight() / 2);
                input.setPadding(0, 0, 0, 0);
                input.animate().translationX(0).start();
                enter.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 4109, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Same reset as the immediate branch, applied once the button has faded
                        // out.
                        enter.setVisibility(View.GONE);
                        input.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        input.setPadding(0, 0, 0, 0);
                        input.setTranslationX(0);
                        input.requestLayout();
                    }
                }).start();

                // Returns the text color to defaultTextColor over 100 ms.
                ValueAnimator va = ValueAnimator.ofObject(new ArgbEvaluator(),
                        input.getCurrentTextColor(), defaultTextColor);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4110, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        int color = (int) animation.getAnimatedValue();
                        input.setTextColor(color);
                    }
                });
                va.setDuration(100).start();
            } else {
                // Immediate reset to the plain full-width input in its original color.
                enter.setVisibility(View.GONE);
                input.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                input.setTextColor(defaultTextColor);
                input.setPadding(0, 0, 0, 0);
                input.setTranslationX(0);
                input.requestLayout();
            }
        }
    }

}
