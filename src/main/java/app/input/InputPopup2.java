/*
 * Implements a bottom input popup: an EditText with a live character counter, a send button, and a
 * spacer view (tipView) whose height follows the soft keyboard. The constructor copies the length
 * and line limits from PopupParams, inflates the layout and attaches TextLimitWatcher, which trims
 * text, refreshes the counter and resizes the field. showAtLocation focuses the field and opens
 * the keyboard; resize animates the spacer, and when the keyboard closes DismissListener dismisses
 * the popup once the animation ends. The send button passes the text to the web view given by
 * setWebView, which dismiss clears again. Most methods first ask PatchProxy and return early when
 * a redirect handles the call.
 */
package app.input;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.homework.livecommon.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;

import logging.DebugLogger;
import app.popup.PopupParams;
import app.popup.PopupStyle;
import toast.ToastUtil;
import common.layout.WebBridgeUtil;

import java.lang.ref.WeakReference;
import com.baidu.homework.R;

public class InputPopup2 extends BasePopupWindow implements View.OnClickListener {
    /**
     * Redirect hook read by PatchProxy.proxy; when a call is reported as supported, the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView confirmLabel;

    private TextView countText;
    /**
     * Target of the send button; dismiss sets it to null, so setWebView has to be called again
     * before each showing that can send.
     */
    private WebView webView;
    private InputMethodManager inputManager;

    private EditText editText;
    private TextLimitWatcher textWatcher;
    private View rootView;
    private TextView tipView;
    /**
     * Character cap read by TextLimitWatcher; the constructor and updateParams overwrite it with
     * params.maxLength as given, even when that is zero.
     */
    private int maxLength = 200;
    /**
     * Holds the first nonzero keyboard height seen by resize; while it is zero, the next shown
     * keyboard's height is stored and saved.
     */
    private int savedWidth = 0;
    private Handler handler;
    /**
     * Line count at which the field stops wrapping and takes a fixed height; params only replace
     * it when they give a positive value.
     */
    private int maxLines = 3;
    private LinearLayout confirmButton;
    private Activity activity;
    public InputPopup2(@NonNull PopupParams params, @NonNull PopupStyle style) {
        super(params, style);
        handler = new Handler();
        activity = params.activity;
        // The fields must be set before initViews, which reads activity for resources and
        // maxLength through updateCount.
        this.maxLength = params.maxLength;
        if (params.maxLines > 0) {
            maxLines = params.maxLines;
        }
        initViews(activity);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(rootView);
        // Assigned after initViews, so setKeyboardVisible returns early if it runs before this
        // line.
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19773, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflated with no parent; the view is attached only through setContentView in the
        // constructor.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_popup_input, null);
        editText = rootView.findViewById(R.id.edit_popup);
        countText = rootView.findViewById(R.id.tv_num);
        confirmButton = rootView.findViewById(R.id.tv_send);
        confirmLabel = rootView.findViewById(R.id.confirm_label);
        tipView = rootView.findViewById(R.id.foot_view);
        confirmLabel.setTextColor(activity.getResources().getColor(R.color.cl_aea3e2));
        confirmButton.setOnClickListener(this);
        // Called before bindListeners, so the button and counter get their first state without any
        // watcher callback.
        updateConfirm();
        updateCount(0);

        bindListeners();
    }

    /**
     * Sets the activity window's soft input mode along with the keyboard request, so the window
     * keeps the keyboard in the chosen state.
     */
    private void setKeyboardVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19786, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (inputManager == null || editText == null) {
            return;
        }
        if (visible) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            inputManager.showSoftInput(editText, 0);
        } else {
            // Hides only when the input method is active for this field, leaving a keyboard opened
            // by another view alone.
            if (inputManager.isActive(editText)) {

                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                inputManager.hideSoftInputFromWindow(editText.getWindowToken(),0);
            }
        }

    }

    /**
     * Picks one of three heights for the field: 30 dp when empty, a fixed 17 dp per allowed line
     * once the text reaches maxLines, otherwise WRAP_CONTENT. Each branch writes only when the
     * height would change, so repeated calls do not request layout again.
     */
    private void adjustHeight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19785, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(editText.getText())) {
            // WRAP_CONTENT is negative, so a positive height means a fixed height is set; only
            // then is it reset to 30 dp.
            if (editText.getLayoutParams().height > 0) {
                DebugLogger.log("edit 没有内容, adjust 30");
                editText.getLayoutParams().height = ScreenUtils.dp2px(30.0F);
                editText.requestLayout();
            }
        } else if (editText.getLineCount() >= maxLines) {
            // With maxLines 3 the cap is dp2px(51); a WRAP_CONTENT field is below it and gets
            // fixed at that height.
            if (editText.getLayoutParams().height < ScreenUtils.dp2px(17 * maxLines)) {
                DebugLogger.log("edit 输入超过3行, adjust 51");
                editText.getLayoutParams().height = ScreenUtils.dp2px(17 * maxLines);
                editText.requestLayout();
            }
        } else {
            // Fewer lines than maxLines with a fixed height, for example the 30 dp left from an
            // empty field, returns the field to WRAP_CONTENT.
            if (editText.getLayoutParams().height > 0) {
                DebugLogger.log("edit 输入小于3行, adjust WRAP_CONTENT");
                editText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                editText.requestLayout();
            }
        }
    }

    private void updateCount(int length) {
        if (PatchProxy.proxy(new Object[]{new Integer(length)}, this, changeQuickRedirect, false, 19778, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (countText == null) return;
        // The counter changes colour only when the length equals maxLength exactly; the watcher
        // trims longer text back to that length.
        if (length == maxLength) {
            countText.setTextColor(Color.parseColor("#FF7C49"));
        } else {
            countText.setTextColor(Color.parseColor("#C5C5C5"));
        }
        countText.setText("" + length);
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19777, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        textWatcher = new TextLimitWatcher(editText, this);
        editText.addTextChangedListener(textWatcher);
        // Returns false, so key events are never consumed and reach the field's default handling.
        editText.setOnKeyListener(new View.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 19792, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // A send action or an Enter key clears the field; the text is not passed to the
                // web view here.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    DebugLogger.log("test onEditorAction ..  " + (event == null ? "" : event.getKeyCode()));
                    editText.setText("");
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    private void updateConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19779, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sets the same enabled state and colours on every call, whatever the text.
        confirmButton.setEnabled(true);
        confirmButton.setBackgroundResource(R.drawable.bg_input_send);
        confirmLabel.setTextColor(activity.getResources().getColor(android.R.color.white));
    }

    /**
     * Dismisses the popup and returns the field's text without clearing it; returns an empty
     * string if the field was never created.
     */
    public String takeText() {

        String text = "";
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19775, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (editText == null) {
            return text;
        }
        dismiss();
        text = editText.getText().toString();
        return text;
    }


    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19781, new Class[0], Void.TYPE).isSupported) {
            // Collapses the spacer to zero height so the next showing starts from 0 before resize
            // animates it.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tipView.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            } else {
                lp.height = 0;
            }
            tipView.setLayoutParams(lp);
            setKeyboardVisible(false);
            super.dismiss();
            if (activity != null) {
                // Adds FLAG_LAYOUT_NO_LIMITS to the activity window after the popup closes.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            webView = null;
        }
    }

    /**
     * 设置webview
     */
    public void setWebView(WebView webView) {
        // Needed before each send, since dismiss clears the reference.
        this.webView = webView;
    }

    /**
     * 更新弹窗参数
     */
    public void updateParams(PopupParams params) {
        if (!PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 19774, new Class[]{PopupParams.class}, Void.TYPE).isSupported) {
            // Replaces the base params too, so later reads of params see the new values.
            this.params = params;
            maxLength = params.maxLength;
            if (params.maxLines > 0) {
                maxLines = params.maxLines;
            }
            // The limits are taken first, so the watcher trims the new text against them.
            setInputText(params.inputText);
        }
    }

    /**
     * 根据键盘高度，动态设置高度
     */
    public void animateHeight(final TextView tv, final int from, final int to) {
        if (PatchProxy.proxy(new Object[]{tv, new Integer(from), new Integer(to)}, this, changeQuickRedirect, false, 19787, new Class[]{TextView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The animator drives the view's height property, and the listener also writes layout
        // params interpolated between from and to. From 0 to 600 at fraction 0.5 the height
        // becomes 300; from 600 to 0 it becomes 300 as well.
        ObjectAnimator ani = ObjectAnimator.ofInt(tv, "height", from, to);
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19794, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                float current = from + (to - from) * animation.getAnimatedFraction();
                ViewGroup.LayoutParams params = tv.getLayoutParams();
                params.height = (int) current;
                tv.setLayoutParams(params);

            }
        });
        // A target of 0 means the keyboard is closing, so the listener dismisses the popup when
        // the animation ends.
        ani.addListener(new DismissListener(this, to == 0));
        // The 30 ms duration makes the spacer follow the keyboard almost at once.
        ani.setDuration(30);
        ani.start();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19783, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tv_send) {
            // Ignores taps that arrive after the popup has closed.
            if (!isShowing()) return;
            // Sends the current text before clearing it; the web view must have been set by
            // setWebView since the last dismiss.
            WebBridgeUtil.sendTransmitData((CacheHybridWebView) webView, editText.getText().toString());
            editText.setText("");
            // Called directly because the watcher returns early on empty text and does not adjust
            // the height for it.
            adjustHeight();
            dismiss();
        }
    }

    public void setInputText(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 19776, new Class[]{String.class}, Void.TYPE).isSupported) return;
        if (editText != null) {
            editText.setText(value);
            // Moves the cursor to the end; by then the watcher has already trimmed any text longer
            // than maxLength.
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Watches the field's text to refresh the send button and counter, trim text over maxLength
     * and resize the field.
     */
    public static class TextLimitWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        private EditText editText;
        /**
         * Held weakly so the watcher does not keep the popup reachable; each callback does nothing
         * once the popup is gone.
         */
        private WeakReference<InputPopup2> popupRef;

        public TextLimitWatcher(EditText editText, InputPopup2 popup2) {
            this.editText = editText;
            popupRef = new WeakReference<>(popup2);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 19796, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (popupRef.get() == null) {
                return;
            }
            popupRef.get().updateConfirm();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 19797, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            InputPopup2 popup = popupRef.get();
            if (popup == null) {
                return;
            }
            // Empty text resets the counter and returns before adjustHeight; callers that clear
            // the field resize it themselves.
            if (TextUtils.isEmpty(s)) {
                popup.updateCount(0);
                return;
            }
            popup.updateCount(s.length());

            // Example with maxLength 200: pasting to 205 characters first shows 205, then the
            // toast appears and setText trims to 200. That setText runs this watcher again, which
            // sets the counter to 200 in the limit colour.
            if (s.length() >= popup.maxLength + 1) {
                ToastUtil.showToast("不能超过" + popup.maxLength + "字哦～");
                String str = s.toString();
                editText.setText(str.substring(0, popup.maxLength));
                editText.requestFocus();
                // Puts the cursor at the end of the trimmed text, which has exactly maxLength
                // characters.
                editText.setSelection(popup.maxLength);
            }
            // The reference is checked again because the nested setText call ran callbacks in
            // between.
            if (popupRef.get() == null) {
                return;
            }
            popupRef.get().adjustHeight();
        }
    }


    /**
     * Runs after the base class handles keyboard changes; while the popup is hidden only the base
     * handling happens.
     */
    @Override
    public void resize(boolean show, int keyboardHeight, int panelHeight) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), new Integer(keyboardHeight), new Integer(panelHeight)}, this, changeQuickRedirect, false, 19784, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.resize(show, keyboardHeight, panelHeight);
        if (!isShowing()) {
            return;
        }

        if (show) {

            // Only the first keyboard height is saved; savedWidth keeps later heights from being
            // saved again.
            if (savedWidth == 0) {
                savedWidth = keyboardHeight;
                saveKeyboardHeight(keyboardHeight);
            }

            animateHeight(tipView, 0, keyboardHeight);
        } else {
            // Shrinks the spacer back to 0; that target makes DismissListener close the popup, so
            // hiding the keyboard closes the input.
            animateHeight(tipView, keyboardHeight, 0);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (PatchProxy.proxy(new Object[]{parent, new Integer(gravity), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 19782, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        // Focus is needed before the delayed showSoftInput, which opens the keyboard for the
        // focused field.
        if (!editText.isFocused()) {
            editText.requestFocus();
        }
        // The 50 ms delay runs the keyboard request after the show call returns, once the popup's
        // window holds the field.
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19793, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                setKeyboardVisible(true);
            }
        }, 50);
    }

    /**
     * Animator listener that can dismiss the popup when the spacer animation ends; it holds the
     * popup weakly.
     */
    public static class DismissListener implements Animator.AnimatorListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<InputPopup2> popupRef;
        private boolean dismissWhenDone;

        public DismissListener(InputPopup2 popup2, boolean dismissWhenDone) {
            this.popupRef = new WeakReference<>(popup2);
            this.dismissWhenDone = dismissWhenDone;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19795, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }
            // Dismisses only for animations created with a target height of 0 and only while the
            // popup is still reachable.
            if (this.dismissWhenDone && popupRef.get() != null) {
                popupRef.get().dismiss();
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


}
