/*
 * Shows a bottom text-entry popup over an activity, limits what is typed, and hands the text back
 * to a web-page callback set through setCallback. The constructor inflates the layout and wires
 * listeners, and showAtLocation focuses the field and raises the keyboard shortly afterwards.
 * WordLimitWatcher keeps the counter, the length cap and the submit button state in step with each
 * edit. resize animates a spacer view to the keyboard height, and AnimationEndListener dismisses
 * the popup once that spacer has shrunk back to zero. Every dismissal path goes through dismiss,
 * which collapses the spacer, hides the keyboard, may return the pending text and then clears the
 * callback.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.keyboard.MvpKeyBoardPlugin;
import com.dradenor.yike.mvp.people.TxPeopleConstant;
import common.layout.WebBridgeUtil;
import app.popup.PopupParams;
import app.popup.PopupStyle;
import toast.ToastUtil;

import java.lang.ref.WeakReference;
import com.baidu.homework.R;

/**
 * Almost every method first asks PatchProxy whether it handles the call; when the result is
 * supported, that result is used and the body below is skipped.
 */
public class InputPopup extends BasePopupWindow implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper limit on typed characters. It is replaced only by a positive value from the
     * constructor params; bindParams never changes it.
     */
    private int maxLength = 100;
    private EditText editText;
    private TextView counterText;
    private LinearLayout submitButton;
    /**
     * Keyboard height recorded the first time resize sees the keyboard go up. It is never reset,
     * so later keyboard-up events leave it as it is.
     */
    private int savedHeight = 0;
    /**
     * Fewest characters needed before submit is enabled. With the default of 1, an empty field
     * keeps submit disabled.
     */
    private int minCount = 1;

    private Activity activity;
    private InputMethodManager inputMethodManager;
    private View contentView;
    private TextView submitLabel;
    /**
     * Receiver for the entered text. dismiss sets it to null, so a caller has to set it again
     * before each new showing if it wants the text back.
     */
    private HybridWebView.ReturnCallback callback;
    /**
     * Spacer whose height follows the keyboard. It is a TextView because animateHeight drives its
     * "height" property.
     */
    private TextView expandableContainer;
    /**
     * Created on the constructing thread, so the delayed keyboard request in showAtLocation runs
     * on that thread's looper.
     */
    private Handler handler = new Handler();
    private WordLimitWatcher textWatcher;


    public InputPopup(@NonNull PopupParams params, @NonNull PopupStyle style) {
        super(params, style);
        this.activity = params.activity;
        // Zero or negative values in params keep the defaults of 100 and 1.
        if (params.maxLength > 0) {
            this.maxLength = params.maxLength;
        }
        if (params.minCount > 0) {
            this.minCount = params.minCount;
        }

        // initView must run before setContentView, because it is what creates contentView.
        initView(activity);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the popup spans the screen width and is as
        // tall as its content.
        setWidth(-1);
        setHeight(-2);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(contentView);
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Clears the field first, so when dismiss runs it finds empty content and sends nothing back
     * through the callback.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19757, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MvpKeyBoardPlugin.logger.e("popupWindow", "release ");
        if (editText != null) {
            editText.setText("");
        }
        dismiss();
    }

    private void disableSubmit() {
        // Returns early if the button is already disabled, so calling this repeatedly from the
        // watcher does not reset the background each time.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19755, new Class[0], Void.TYPE).isSupported || !submitButton.isEnabled()) {
            return;
        }
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.yk_submit_content_disable);
        submitLabel.setTextColor(activity.getResources().getColor(R.color.datacamp_0055c0));
    }


    private void updateCounter(int length) {
        if (PatchProxy.proxy(new Object[]{length}, this, changeQuickRedirect, false, 19753, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || counterText == null) {
            return;
        }
        // The counter turns to the warning colour only at exactly maxLength. The watcher trims
        // longer text back to maxLength, so lengths above it are not shown for long.
        if (length == maxLength) {
            counterText.setTextColor(Color.parseColor("#FF7C49"));
        } else {
            counterText.setTextColor(Color.parseColor("#666666"));
        }
        counterText.setText(length + "");
    }

    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19752, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The watcher holds the popup through a weak reference, so the EditText's listener list
        // does not keep the popup alive.
        this.textWatcher = new WordLimitWatcher(editText, InputPopup.this);
        editText.addTextChangedListener(this.textWatcher);
        editText.setOnKeyListener(new View.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Fires for the IME send action and for an enter key event. The returned value is
                // always false, so the editor's default handling still runs as well.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(actionId), event}, this, changeQuickRedirect, false, 19768, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Send on the "send" action or on the enter key
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String content = editText.getText().toString();
                    MvpKeyBoardPlugin.logger.e("popupWindow", "test onEditorAction .. "+" " + (event == null ? "" : event.getKeyCode()));
                    // The content is delivered before the field is cleared. Clearing first means
                    // the later dismiss finds empty text and does not deliver the same content a
                    // second time.
                    WebBridgeUtil.returnContent(callback, content);
                    editText.setText("");
                    dismiss();
                }
                return false;
            }
        });

    }

    private void toggleKeyboard(boolean keyboard) {
        // Does nothing when the input manager or the field is missing.
        if (PatchProxy.proxy(new Object[]{new Byte(keyboard ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 19761, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.inputMethodManager == null || this.editText == null) {
            return;
        }
        if (keyboard) {
            // Pins the activity window's soft-input state to visible with resize before asking for
            // the keyboard, so the window does not hide it again straight away.
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.inputMethodManager.showSoftInput(this.editText, 0);

        } else if (this.inputMethodManager.isActive(this.editText)) {
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);

        }

    }


    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19748, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflated with a null parent, so the root's layout params come from the popup window once
        // it is set as content view.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.yk_input_popup_content, null);
        this.editText = contentView.findViewById(R.id.et_write);
        ImageView close = contentView.findViewById(R.id.iv_text_close);
        counterText = contentView.findViewById(R.id.tv_counter);
        submitButton = contentView.findViewById(R.id.ll_submit_content);
        submitLabel = contentView.findViewById(R.id.tv_text_submit);
        expandableContainer = contentView.findViewById(R.id.inner_container);

        // Starts in the disabled label colour. disableSubmit below returns early if the button is
        // already disabled, so this line makes sure the colour is set either way.
        submitLabel.setTextColor(activity.getResources().getColor(R.color.datacamp_0055c0));
        submitButton.setOnClickListener(this);
        close.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19767, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });

        // Sets up the empty-field state (submit off, counter "0") before listeners are attached,
        // so nothing fires during setup.
        disableSubmit();
        updateCounter(0);

        initListeners();
        MvpKeyBoardPlugin.logger.e("popupWindow", "initView ");
    }

    /**
     * Caps the text at maxLength, keeps the counter current and turns submit on or off against
     * minCount after every edit.
     */
    public static class WordLimitWatcher implements TextWatcher {

        public static ChangeQuickRedirect changeQuickRedirect;
        private EditText editText;
        private WeakReference<InputPopup> popupRef;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public WordLimitWatcher(EditText editText, InputPopup parent) {
            this.editText = editText;
            popupRef = new WeakReference<>(parent);
        }

        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 19772, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            InputPopup popup = popupRef.get();
            if (popup != null) {
                // TextUtils.isEmpty also treats a null Editable as empty, which sends it to the
                // branch that resets the counter to 0.
                if (!TextUtils.isEmpty(s)) {
                    popup.updateCounter(s.length());
                    // Cut the text back to the allowed length
                    if (s.length() >= (popup.maxLength + 1)) {
                        ToastUtil.showToast("不能超过" + popup.maxLength + "字哦～");
                        String newText = s.toString();
                        editText.setText(newText.substring(0, popup.maxLength));
                        editText.requestFocus();
                        // Puts the cursor after the kept text; without this, setText would move it
                        // back to the start.
                        editText.setSelection(popup.maxLength);
                    }
                } else {
                    popup.updateCounter(0);
                }
                // Example with minCount 3: "ab" keeps submit disabled, and "abc" enables it.
                if (s.length() < popup.minCount) {
                    popup.disableSubmit();
                } else {
                    popup.enableSubmit();
                }
            }
        }
    }

    private void enableSubmit() {
        // Returns early if the button is already enabled, so repeated edits do not redo the
        // styling.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19754, new Class[0], Void.TYPE).isSupported || submitButton.isEnabled()) {
            return;
        }
        submitButton.setEnabled(true);
        submitButton.setBackgroundResource(R.drawable.yk_submit_content_enable);
        submitLabel.setTextColor(-10929879);
        // Recolours the counter here as well, keeping the warning colour when the text is exactly
        // at the limit.
        counterText.setTextColor(editText.length() == maxLength ? Color.parseColor("#FF7C49") : -10066330);
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19756, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Collapses the spacer to zero height first, so the next showing starts with no gap above
        // the keyboard.
        ViewGroup.LayoutParams params = expandableContainer.getLayoutParams();
        LinearLayout.LayoutParams lp = null;
        // When no params exist yet, new LinearLayout params are built with width MATCH_PARENT and
        // height 0. Existing params are cast to LinearLayout params, which assumes the spacer's
        // parent is a LinearLayout.
        if (params == null) {
            lp = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        } else {
            params.height = 0;
            lp = (android.widget.LinearLayout.LayoutParams) params;
        }

        expandableContainer.setLayoutParams(lp);
        toggleKeyboard(false);
        // Text left in the field is delivered on dismiss only when this shared state is on, a
        // callback is set, and the text is non-empty.
        boolean open = TxPeopleConstant.Companion.getCurrentAiWriteState();
        if (open && callback != null && this.editText != null) {
            String content = editText.getText().toString();
            MvpKeyBoardPlugin.logger.e("popupWindow", "获取到editContent");
            if (!TextUtils.isEmpty(content)) {
                MvpKeyBoardPlugin.logger.e("popupWindow", "获取到editContent不为空=" + content);
                WebBridgeUtil.returnContent(callback, content);
            }
        }
        // The window is closed only after the keyboard is hidden and any content is returned,
        // while the callback is still set.
        super.dismiss();
        Activity activity = this.activity;
        if (activity != null) {
            // Adds the no-limits layout flag to the host activity's window after the popup closes.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
        MvpKeyBoardPlugin.logger.e("popupWindow", "dismiss ");
        // Dropping the callback here means a second dismiss, for example from an animation end,
        // cannot send content again.
        callback=null;
    }

    /**
     * Closes the popup and returns what was in the field. The text is read after dismiss, which
     * does not clear it, so the text is still available. Returns "" when there is no field.
     */
    public String consumeText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19750, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (editText == null) {
            return "";
        }
        dismiss();
        String content = editText.getText().toString();
        return content;
    }

    public void setInputText(String inputText) {
        if (PatchProxy.proxy(new Object[]{inputText}, this, changeQuickRedirect, false, 19751, new Class[]{String.class}, Void.TYPE).isSupported || editText == null) {
            return;
        }
        // A null or empty inputText keeps whatever is already in the field instead of blanking it.
        if (!TextUtils.isEmpty(inputText)) {
            this.editText.setText(inputText);
        }
        if (!TextUtils.isEmpty(this.params.hint)) {
            editText.setHint(params.hint);
        }
        // Puts the cursor at the end of the text, whether it was just set or kept.
        editText.setSelection(this.editText.getText().length());
    }

    /**
     * Rebinds the popup to new params for reuse. Text, hint and a positive minCount are applied,
     * while maxLength keeps its constructor value.
     */
    public void bindParams(PopupParams params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 19749, new Class[]{PopupParams.class}, Void.TYPE).isSupported) {
            return;
        }
        this.params = params;
        setInputText(params.inputText);
        if (params.minCount > 0) {
            this.minCount = params.minCount;
        }

    }

    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19759, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the submit view counts, and only while showing, so a tap delivered after dismissal
        // does not send anything.
        if (view.getId() == R.id.ll_submit_content && isShowing()) {
            String content = this.editText.getText().toString();
            // Uses returnSendStatus, while the editor-action path uses returnContent. Clearing the
            // field next stops dismiss from returning the same text again.
            WebBridgeUtil.returnSendStatus(callback, content);
            this.editText.setText("");
            dismiss();
            MvpKeyBoardPlugin.logger.e("popupWindow", "提交内容 " + content);
        }
    }

    /**
     * Called with the keyboard state and height. up grows the spacer from 0 to keyHeight, and down
     * shrinks it to 0, and that end of the animation dismisses the popup.
     */
    public void resize(boolean up, int keyHeight, int inputH) {
        if (PatchProxy.proxy(new Object[]{new Byte(up ? (byte) 1 : 0), new Integer(keyHeight), new Integer(inputH)}, this, changeQuickRedirect, false, 19760, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.resize(up, keyHeight, inputH);
        if (isShowing()) {
            // Grow the spacer to the keyboard height when it shows, shrink it when it hides
            if (up) {
                // The first keyboard-up stores keyHeight and passes it to applyHeight once. Later
                // ups still animate but skip this step.
                if (this.savedHeight == 0) {
                    this.savedHeight = keyHeight;
                    applyHeight(keyHeight);
                }
                animateHeight(expandableContainer, 0, keyHeight);
            } else {
                // Shrinks from the incoming keyHeight rather than from savedHeight.
                animateHeight(expandableContainer, keyHeight, 0);
            }

        }
    }

    public void animateHeight(final TextView target, final int from, final int to) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(from), new Integer(to)}, this, changeQuickRedirect, false, 19762, new Class[]{TextView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Two mechanisms set the height: the ObjectAnimator calls the "height" setter, and the
        // update listener below writes the same interpolated value into the layout params.
        ValueAnimator valueAni = ObjectAnimator.ofInt(target, "height", new int[]{from, to});
        valueAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 19770, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The height is interpolated between from and to. For example, from 0 to 600 at
                // fraction 0.5, the height is 300.
                float nowHeight = from + valueAnimator.getAnimatedFraction() * (to - from);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                // The float is truncated toward zero, so a value of 299.7 becomes 299.
                params.height = (int) nowHeight;
                target.setLayoutParams(params);

            }
        });
        // Only an animation that ends at 0 dismisses the popup, which ties closing to the keyboard
        // going down.
        valueAni.addListener(new AnimationEndListener(InputPopup.this, to == 0));
        // With a 30 ms duration, the resize is close to instant.
        valueAni.setDuration(30);
        valueAni.start();
    }

    /**
     * Handles the end of the spacer animation. It holds the popup weakly, so a running animator
     * does not keep a discarded popup alive.
     */
    public static class AnimationEndListener implements Animator.AnimatorListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<InputPopup> owner;
        private boolean dismissOnEnd;

        public AnimationEndListener(InputPopup popup, boolean dismiss) {
            this.owner = new WeakReference<>(popup);
            this.dismissOnEnd = dismiss;
        }

        public void onAnimationStart(Animator animator) {
        }

        public void onAnimationEnd(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 19771, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }
            // An end that grows the spacer is ignored; only a collapse to zero closes the popup,
            // and only if the popup has not been collected.
            if (this.dismissOnEnd) {
                InputPopup popup = owner.get();
                if (popup != null) {
                    popup.dismiss();
                }
            }
        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (PatchProxy.proxy(new Object[]{parent, Integer.valueOf(gravity), Integer.valueOf(x), Integer.valueOf(y)}, this, changeQuickRedirect, false, 19758, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        // Focus is needed before the soft keyboard can attach to the field.
        if (!editText.isFocused()) {
            editText.requestFocus();
        }

        // The keyboard request waits 50 ms so the new window can attach and take focus first.
        // Asking sooner may be ignored by the input manager.
        this.handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19769, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                toggleKeyboard(true);
            }
        }, 50);
    }

    /**
     * Must be called before the user submits or dismisses, because every return path reads this
     * field and dismiss clears it.
     */
    public void setCallback(HybridWebView.ReturnCallback callback) {
        this.callback = callback;
    }
}
