/*
 * Shows a sales entry button and a web panel over a live room, using a host plugin that supplies
 * the two parent views and the controlbar state. The constructor builds both views and registers
 * the plugin as a popup with PopupManager. show() attaches the views and slides the button in, and
 * hide() hides both without animation. Tapping the button slides it out and loads the page into
 * the panel; tapping the entry text inside the panel closes it and brings the button back. The
 * buttonShown flag guards every button transition and sets its final visibility once an animation
 * ends.
 */
package com.baidu.homework.livecommon.sell;

import popup.priority.PopupHelper;
import popup.priority.PopupManager;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.R;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.syronix.widget.CacheHybridWebView;

import plugin.ChatDanmuPlugin;

import app.stat.StatKeys;
import app.stat.StatReporter;

import app.context2.UrlUtils;

import app.hybrid.UrlSigner;

import app.config2.LiveCommonHelper;

import logging.Logger2;

/**
 * 销售气泡，管理入口按钮和 webview 的显示
 */
public class SellBubblePlugin extends PluginPresenterV2 implements PopupManager.Popup, View.OnClickListener {

    public static final Logger2 logger = new Logger2("SellBubblePlugin", true);

    /**
     * Inflated once in the constructor and attached in show() to the host's recommend parent view;
     * it holds the web container, the entry text and the web view.
     */
    View rootView;

    private LinearLayout webContainer;

    /**
     * Built in code rather than taken from the layout, and attached to the host's bubble parent
     * view by addButtonToParent.
     */
    private ImageView entryButton;

    /**
     * The most recent translate animation on the button, kept so its listener can be detached
     * before a newer animation starts, and again on destroy.
     */
    private TranslateAnimation slideAnimation;

    private TextView entryText;

    private CacheHybridWebView webView;

    private String webUrl;

    /**
     * Loaded on first use by getSlideAnimation and reused after that.
     */
    private Animation showAnimation = null;

    private Animation hideAnimation = null;

    private LiveBaseActivity activity;

    private long lessonId;

    private long courseId;

    /**
     * Type 0 uses larger margins, and its bottom margin depends on the controlbar; any other value
     * uses 10dp for all three margins.
     */
    private final int layoutType;

    private int defaultBottomMargin;

    private int controlbarBottomMargin;

    private int leftMargin;

    /**
     * Supplies both parent views and isControlbarShowing, which is read again each time the margin
     * is refreshed.
     */
    ChatDanmuPlugin bubbleHost;

    // 当前按钮是否可见
    private boolean buttonShown;

    /**
     * @param layoutType 布局类型，决定入口按钮的边距
     */
    public SellBubblePlugin(LiveBaseActivity activity, long lessonId, long courseId, int layoutType, String webUrl, ChatDanmuPlugin bubbleHost) {
        super(activity);
        this.webUrl = webUrl;
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.bubbleHost = bubbleHost;
        this.layoutType = layoutType;
        // For example, type 0 gives a 17dp left margin and a 17dp bottom margin, or 50dp while the
        // controlbar shows; type 1 gives 10dp for all three.
        if (layoutType == 0) {
            defaultBottomMargin = ScreenUtils.dp2px(17.0F);
            controlbarBottomMargin = ScreenUtils.dp2px(50.0F);
            leftMargin = ScreenUtils.dp2px(17.0F);
        } else {
            defaultBottomMargin = ScreenUtils.dp2px(10.0F);
            controlbarBottomMargin = ScreenUtils.dp2px(10.0F);
            leftMargin = ScreenUtils.dp2px(10.0F);
        }
        // Inflated with no parent, so it stays detached until show() adds it with its own layout
        // params.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_sell_bubble_web, null);
        entryButton = new ImageView(activity);
        entryButton.setImageResource(R.drawable.live_commerce_bubble_entrance);
        // Taps reach openWebview, which does nothing unless buttonShown is true.
        entryButton.setOnClickListener((v)->{
            openWebview(v);
        });

        webContainer = (LinearLayout) rootView.findViewById(R.id.banner_exchange_code_web_layout);
        entryText = (TextView) rootView.findViewById(R.id.tv_sell_bubble_entry);

        webView = (CacheHybridWebView) rootView.findViewById(R.id.banner_exchange_code_voucher_web);
        // The entry text inside the panel takes the user back from the page to the button, through
        // onClick.
        entryText.setOnClickListener(this);
        // Registered as a popup: show() and hide() are its callbacks, and canShow and getPriority
        // delegate to PopupHelper.
        PopupManager.getInstance().addPopup(this);
    }


    /**
     * Showing makes the container visible before the cached animation starts on it; hiding sets it
     * to GONE at once, with no animation.
     */
    private void setWebviewVisible(boolean show) {
        if (show) {
            webContainer.setVisibility(View.VISIBLE);
            Animation a = getSlideAnimation(true);
            webContainer.startAnimation(a);
        } else {
            webContainer.setVisibility(View.GONE);
        }
        logger.e("hideWebview", show + "");
    }

    private void openWebview(View v) {
        if (buttonShown) {
            // The button slides out with animation, then loadWebview(false) makes the panel
            // visible without any panel animation.
            hideButton(true);
            loadWebview(false);
            logger.e("showwebview", "");
            // Reports the click with the course, lesson, live room ID and room mode, as RoomData
            // returns them for this course and lesson.
            StatReporter.track(StatKeys.SELL_BUBBLE_ENTRY_CLICK, "courseID", "" + courseId, "lessonID", "" + lessonId, "liveRoomId", "" + RoomData.getLiveRoomId(courseId, lessonId), "roomMode", "" + RoomData.getCurrentRoomMode(courseId, lessonId));

        } else {
            logger.e("showwebview", "入口隐藏，无法点击");
        }
    }

    /**
     * 销售气泡入口添加到bubble parent viewgroup中
     */
    private void addButtonToParent() {
        ViewGroup bubbleParentView = bubbleHost.getBubbleParentView();
        // A button that already has a parent is left alone, so repeated show() calls never add it
        // twice; addView would throw for a child that already has a parent.
        if (entryButton.getParent() == null) {
            entryButton.setImageResource(R.drawable.live_commerce_bubble_entrance);
            // The layout params class must match the parent's type; in both cases the button is
            // anchored to the bottom with the left margin chosen by layoutType.
            if (bubbleParentView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.leftMargin = this.leftMargin;
                bubbleParentView.addView(entryButton, layoutParams);
            } else if (bubbleParentView instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.leftMargin = this.leftMargin;
                bubbleParentView.addView(entryButton, layoutParams);
            } else {
                bubbleParentView.addView(entryButton);
            }
            // The bottom margin is set apart from the rest because it depends on whether the
            // controlbar is showing at that moment.
            updateButtonMargin();
        }

    }

    private synchronized void animateButton(boolean isShow, boolean needAnim) {
        // Detaching the old listener stops an earlier animation's end callback from changing
        // visibility after a newer call.
        if (this.slideAnimation != null) {
            this.slideAnimation.setAnimationListener(null);
        }
        if (needAnim) {
            this.slideAnimation = createTranslateAnimation(isShow);
            this.slideAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // This reads buttonShown when the animation ends, not isShow, so the button
                    // ends in the state set by the latest show or hide call.
                    if (buttonShown) {
                        entryButton.setVisibility(View.VISIBLE);
                    } else {
                        entryButton.setVisibility(View.GONE);
                    }
                }
            });
            entryButton.startAnimation(slideAnimation);
            // The button stays visible for the whole animation, so a slide-out can be seen;
            // onAnimationEnd hides it afterwards.
            entryButton.setVisibility(View.VISIBLE);
        } else {
            // Clearing the animation drops any offset that fillAfter kept before the visibility is
            // set.
            entryButton.clearAnimation();
            if (isShow) {
                entryButton.setVisibility(View.VISIBLE);
            } else {
                entryButton.setVisibility(View.GONE);
            }
        }

    }

    private Animation getSlideAnimation(boolean isShow) {
        if (isShow) {
            if (this.showAnimation == null) {
                this.showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.host_bubble_right_in);
            }
            return this.showAnimation;
        } else {
            if (this.hideAnimation == null) {
                this.hideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.host_bubble_right_out);
            }
            return this.showAnimation;
        }
    }

    /**
     * The page is loaded again from webUrl on every call, with device parameters added, after
     * signing and the open-window class are set on the view.
     */
    private void loadWebview(boolean needPlayAnim) {
        UrlSigner.applySigning(webView, 1);
        webView.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());
        webView.loadUrl(UrlUtils.appendDeviceParams(webUrl));
        if (needPlayAnim) {
            webContainer.setVisibility(View.VISIBLE);
            Animation a = getSlideAnimation(false);
            webContainer.startAnimation(a);
        } else {
            webContainer.setVisibility(View.VISIBLE);
        }
        // Because of Java's precedence, lastfrom is just "yk_" when isYkApp is true; otherwise it
        // is "zyb_kzyx_ptzb_" plus the IDs, for example course 12 and lesson 34 give
        // "zyb_kzyx_ptzb_12_34".
        StatReporter.track(StatKeys.SELL_BUBBLE_WEB_SHOW,
                "courseID", "" + courseId,
                "lessonID", "" + lessonId,
                "lastfrom", LiveCommonHelper.isYkApp() ? "yk_" : "zyb_kzyx_ptzb_" + courseId + "_" + lessonId,
                "liveRoomId", "" + RoomData.getLiveRoomId(courseId, lessonId),
                "roomMode", "" + RoomData.getCurrentRoomMode(courseId, lessonId));
    }

    // 调用此方法，首先需要addButtonToParent，刷新margin
    private void updateButtonMargin() {
        if (entryButton != null) {
            if (entryButton.getParent() instanceof RelativeLayout) {
                boolean controlbarShowing = bubbleHost.isControlbarShowing();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) entryButton.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // For example, with layoutType 0 and the controlbar visible the bottom margin is
                // 50dp; if either is false it is 17dp, or 10dp for other layout types.
                if (controlbarShowing && layoutType == 0) {
                    layoutParams.bottomMargin = controlbarBottomMargin;
                } else {
                    layoutParams.bottomMargin = defaultBottomMargin;
                }
                entryButton.setLayoutParams(layoutParams);
            } else {
                // Any parent that is not a RelativeLayout takes FrameLayout params here, with the
                // same margin rule as above.
                boolean controlbarShowing = bubbleHost.isControlbarShowing();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) entryButton.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (controlbarShowing && layoutType == 0) {
                    layoutParams.bottomMargin = controlbarBottomMargin;
                } else {
                    layoutParams.bottomMargin = defaultBottomMargin;
                }
                entryButton.setLayoutParams(layoutParams);
            }
        }
    }

    private void showButton() {
        // The early return makes repeated calls harmless and avoids restarting the slide-in.
        if (buttonShown) {
            logger.e("showButton", "按钮正在显示了，返回");
            return;
        }
        // The flag is set before the animation starts, so onAnimationEnd leaves the button
        // visible.
        buttonShown = true;
        animateButton(true, true);
        logger.e("showButton", "显示入口按钮");
    }

    // 创建动画
    private TranslateAnimation createTranslateAnimation(boolean isShow) {
        float startX;
        float endX;
        if (isShow) {
            // A show slides the button from 72dp left of its place back to 0; a hide runs the
            // opposite way, and each takes 500ms, speeding up as it goes.
            startX = -ScreenUtils.dp2px(72.0F);
            endX = 0;
        } else {
            endX = -ScreenUtils.dp2px(72.0F);
            startX = 0;
        }
        TranslateAnimation a = new TranslateAnimation(Animation.ABSOLUTE, startX, Animation.ABSOLUTE, endX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        a.setDuration(500);
        a.setInterpolator(new AccelerateInterpolator());
        // fillAfter keeps the final offset, so a hidden button stays shifted left until
        // clearAnimation runs.
        a.setFillAfter(true);
        return a;
    }

    private void hideButton(boolean needPlayAnim) {
        if (!buttonShown) {
            logger.e("hideButton", "按钮已经隐藏");
            return;
        }
        // Cleared before animateButton so that the end callback hides the button.
        buttonShown = false;
        animateButton(false, needPlayAnim);
        logger.e("hideButton", "隐藏入口按钮");
    }

    @Override
    public boolean canShow() {
        return PopupHelper.canShow(this);
    }

    @Override
    public int getPriority() {
        return PopupHelper.getPriority(this);
    }



    /**
     * Lets the host move the button again, for example when the controlbar toggles.
     */
    public void refreshButtonMargin() {
        updateButtonMargin();
    }

    @Override
    public void hide() {
        logger.e("hide", new RuntimeException("sellbubble"));
        // Hides the button without animation and closes the panel, undoing both results of show().
        hideButton(false);
        setWebviewVisible(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sell_bubble_entry) {
            showButton();
            // The panel is hidden at once, while the button slides back in.
            setWebviewVisible(false);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // The end callback is detached before cancelling, so it cannot set the button's visibility
        // after destroy.
        if (this.slideAnimation != null) {
            this.slideAnimation.setAnimationListener(null);
            this.slideAnimation.cancel();
        }

    }

    @Override
    public void show() {
        // The panel root is attached only once and fills the recommend parent view.
        if (rootView.getParent() == null) {
            ViewGroup recommendParentView = bubbleHost.getRecommendParentView();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            recommendParentView.addView(rootView, lp);
        }
        addButtonToParent();// 检查是否已经添加
        // The margin is refreshed on every show, because addButtonToParent only sets it when it
        // first attaches the button.
        updateButtonMargin();
        showButton();
        // The panel always starts hidden; only a tap on the button opens it.
        webContainer.setVisibility(View.GONE);
    }

    /**
     * Another hook for the host to re-apply the bottom margin after a layout change.
     */
    public void onLayoutChanged() {
        updateButtonMargin();
    }
}
