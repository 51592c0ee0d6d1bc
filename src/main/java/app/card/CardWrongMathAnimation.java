/*
 * 大卡答错的原生动效：一个 Lottie 提示、一张带缩放动画的卡片（显示正确答案和可选的错题本提示）以及倒计时。show turns its int flag into the prompt
 * text and calls showResult. showResult inflates the views on first use, attaches them to the
 * container, starts both animations and starts the countdown with 4000. The countdown finishing,
 * or a tap on the countdown area, ends in hide, which stops the animations, detaches the view and
 * clears the countdown; the tap also calls the stored callback with null. release hides and sets
 * destroyed, after which showResult and hide do nothing.
 */
package app.card;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.welralix.lottie.LottieAnimationView;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;

import live.animation.AnimationFactory;
import logging.Logger2;
import com.baidu.homework.R;

/**
 * 大卡答错—原生动效
 */
public class CardWrongMathAnimation extends CardAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private ViewGroup container;
    private View rootView;
    private LottieAnimationView lottieView; // 【回答错误】提示动画
    private View cardView; // 卡片
    private ScaleAnimation scaleAnimation; // 卡片出场动画
    private ResultCallback callback;
    /**
     * Only release sets this flag. Once it is true, showResult and hide return at once instead of
     * touching the nulled fields.
     */
    private boolean destroyed = false;
    private TextView countDownText;
    private ClockCountDownHelper countDownHelper;

    /**
     * @param container 布局容器
     */
    public CardWrongMathAnimation(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a root, so each show can attach it to the container and each hide can
        // detach it.
        rootView = LayoutInflater.from(activity).inflate(R.layout.livecommon_card_animation_where_wrong, null);
        countDownText = rootView.findViewById(R.id.lesson_card_countdown_tv);
        lottieView = rootView.findViewById(R.id.error_tip_img);
        // The Lottie tip loads its image assets from the card_wrong folder.
        lottieView.setImageAssetsFolder("card_wrong/");
        // Tapping the countdown area closes the card early and then calls the callback with null,
        // if a callback is set.
        rootView.findViewById(R.id.lesson_card_countdown_container).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20492, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                hide();
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
        countDownHelper = new ClockCountDownHelper();
        countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void countDownFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20494, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // After the helper's own finish handling runs, the card is hidden when the
                // countdown runs out.
                super.countDownFinish();
                hide();
            }

            @Override
            public void countDownTime(long classBegin, String hintstr) {
                if (PatchProxy.proxy(new Object[]{new Long(classBegin), hintstr}, this, changeQuickRedirect, false, 20493, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A positive remaining value shows as text such as "3s"; zero or below hides the
                // countdown text.
                if (classBegin > 0L) {
                    countDownText.setVisibility(View.VISIBLE);
                    countDownText.setText(classBegin + "s");
                } else {
                    countDownText.setVisibility(View.GONE);
                }
            }
        });
        cardView = rootView.findViewById(R.id.error_result_card);
        // The same ScaleAnimation instance is reused for every show.
        scaleAnimation = AnimationFactory.createScaleAnimation();
    }

    @Override
    public void show(String finalResult, int isFavoriteQ) {
        if (PatchProxy.proxy(new Object[]{finalResult, new Integer(isFavoriteQ)}, this, changeQuickRedirect, false, 20488, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A flag of 1 passes the mistake-book prompt. Any other value, such as 0, passes an empty
        // string, so the prompt view is hidden.
        showResult(finalResult, isFavoriteQ == 1 ? "已添加到我的错题本" : "");
    }

    @Override
    public void setCallback(ResultCallback callback) {
        // The callback is called only from the countdown-area tap, not from hide or from the
        // countdown finishing.
        this.callback = callback;
    }

    public void showResult(String rightText, String errorPromptText) {
        if (PatchProxy.proxy(new Object[]{rightText, errorPromptText}, this, changeQuickRedirect, false, 20489, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger2.log("CardWrongAnimationMath , show rightText=[" + rightText + "] errorPromptText=[" + errorPromptText + "] isDestroy=[" + destroyed + "]");
        // The log line is written before this check, so calls made after release still appear in
        // the log.
        if (destroyed) {
            return;
        }
        if (rootView == null) {
            initView();
        }

        // 把布局加载到容器中
        container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // These result views are looked up again on every show rather than stored in fields.
        TextView rightAnswerTv = rootView.findViewById(R.id.errorCorrectAnswer);
        TextView errorPromptTv = rootView.findViewById(R.id.failProcessTv);
        int marginTop;
        // The prompt's top margin depends on whether the answer line is shown: 158 dp with an
        // answer and 150 dp without, converted to pixels.
        if (!TextUtils.isEmpty(rightText)) {
            rightAnswerTv.setText("正确答案 " + rightText);
            rightAnswerTv.setVisibility(View.VISIBLE);
            marginTop = ScreenUtils.dp2px(158.0f);
        } else {
            rightAnswerTv.setVisibility(View.GONE);
            marginTop = ScreenUtils.dp2px(150.0f);
        }
        // The margin is set only when the prompt is shown. Its layout params are cast to the
        // FrameLayout kind, so the prompt's parent must be a FrameLayout.
        if (!TextUtils.isEmpty(errorPromptText)) {
            errorPromptTv.setVisibility(View.VISIBLE);
            errorPromptTv.setText(errorPromptText);
            ((FrameLayout.LayoutParams) errorPromptTv.getLayoutParams()).topMargin = marginTop;
        } else {
            errorPromptTv.setVisibility(View.GONE);
        }
        // Both animations start after the view is attached. The countdown started below ends in
        // hide through the adapter's finish callback.
        lottieView.playAnimation();
        cardView.startAnimation(scaleAnimation);
        // 倒计时
        countDownHelper.start(4000L);

    }

    /**
     * 停止动画并从容器中移除布局
     */
    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (destroyed) {
            return;
        }
        // If show never inflated the views, there is nothing to stop or detach.
        if (rootView == null) {
            return;
        }
        // Stops the Lottie tip and the card's scale animation before the view is detached.
        lottieView.pauseAnimation();
        cardView.clearAnimation();
        if (container != null) {
            container.removeView(rootView);
        }
        if (countDownHelper != null) {
            // Here the countdown is only cleared and is kept for the next show; release is what
            // frees it.
            countDownHelper.clear();
        }

    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20491, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hide runs first while the fields are still set. destroyed is set afterwards because hide
        // returns early once it is true.
        hide();
        activity = null;
        container = null;
        rootView = null;
        lottieView = null;
        cardView = null;
        scaleAnimation = null;
        destroyed = true;
        if (countDownHelper != null) {
            countDownHelper.release();
            countDownHelper = null;
        }
    }

}
