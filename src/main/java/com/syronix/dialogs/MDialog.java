package com.syronix.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.syronix.dialogs.internal.MRootLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import constants.ButtonType;

/**
 * The app's message dialog: a title, a message or a custom view, and up to three buttons (plus a
 * close icon at the top right). A button press is handed to its own callback and to the dialog's
 * callback, then closes the dialog unless auto-dismiss is off.
 */
public class MDialog extends DialogBase implements View.OnClickListener {
    /** What a list of the dialog chooses: nothing, one row or several. */
    public enum ListType {
        REGULAR, SINGLE, MULTI
    }

    public final Builder config;
    protected ListType listType = ListType.REGULAR;
    protected final Set<Integer> checkedSet = new HashSet<>();

    protected MDialog(Builder builder) {
        super(builder.context, builder.theme);
        this.config = builder;
        rootLayout = buildRoot(builder);
        setContent(rootLayout);
        installShowListener();
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.cancelListener != null) {
            setOnCancelListener(builder.cancelListener);
        }
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
        if (builder.showListener != null) {
            setOnShowListener(builder.showListener);
        }
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public final Builder getOwner() {
        return config;
    }

    @ColorInt
    public int getAccentColor() {
        return config.accentColor;
    }

    /**
     * True when the dialog's texts sit in the middle.
     */
    public boolean isCenteredLayout() {
        return config.gravity == DialogGravity.Gravity.CENTER;
    }

    public void setTextGravity(TextView text, DialogGravity.Gravity gravity) {
        if (text != null && gravity != null) {
            text.setGravity(Gravity.CENTER_VERTICAL | gravity.getGravityInt());
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof ButtonType)) {
            return;
        }
        ButtonType type = (ButtonType) tag;
        SingleButtonCallback single = null;
        switch (type) {
            case POSITIVE:
                single = config.onPositive;
                break;
            case NEGATIVE:
                single = config.onNegative;
                break;
            case NEUTRAL:
                single = config.onNeutral;
                break;
            default:
                break;
        }
        if (single != null) {
            single.onClick(this, type);
        }
        if (config.callback != null) {
            config.callback.onClick(this, type);
        }
        if (config.onAny != null) {
            config.onAny.onClick(this, type);
        }
        if (config.autoDismiss || type == ButtonType.RIGHTICON) {
            dismiss();
        }
    }

    private MRootLayout buildRoot(Builder b) {
        Context context = b.context;
        MRootLayout root = new MRootLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(b.backgroundColor);
        background.setCornerRadius(dp(context, 12));
        root.setBackground(background);
        root.setMinimumWidth(dp(context, 280));
        int padding = dp(context, 20);
        if (b.showRightIcon) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            close.setTextColor(b.contentColor);
            close.setTag(ButtonType.RIGHTICON);
            close.setOnClickListener(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END;
            lp.setMargins(0, dp(context, 8), dp(context, 12), 0);
            root.addView(close, lp);
        }
        if (!TextUtils.isEmpty(b.title)) {
            TextView title = new TextView(context);
            title.setText(b.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setTextColor(b.titleColor);
            setTextGravity(title, b.titleGravity);
            title.setPadding(padding, padding, padding, 0);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(b.content)) {
            TextView content = new TextView(context);
            content.setText(b.content);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            content.setTextColor(b.contentColor);
            setTextGravity(content, b.messageGravity);
            content.setPadding(padding, dp(context, 12), padding, 0);
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (b.customView != null) {
            if (b.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) b.customView.getParent()).removeView(b.customView);
            }
            FrameLayout frame = b.wrapCustomViewInScroll ? new ScrollView(context) : new FrameLayout(context);
            frame.addView(b.customView);
            root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER_VERTICAL | b.buttonsGravity.getGravityInt());
        buttons.setPadding(dp(context, 8), dp(context, 8), dp(context, 8), dp(context, 8));
        addButton(buttons, b.neutralText, ButtonType.NEUTRAL, b.neutralColor);
        addButton(buttons, b.negativeText, ButtonType.NEGATIVE, b.negativeColor);
        addButton(buttons, b.positiveText, ButtonType.POSITIVE, b.positiveColor);
        if (buttons.getChildCount() > 0) {
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    private void addButton(LinearLayout parent, CharSequence text, ButtonType type, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Context context = parent.getContext();
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(dp(context, 44));
        button.setPadding(dp(context, 16), 0, dp(context, 16), 0);
        button.setTag(type);
        button.setOnClickListener(this);
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    private static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }

    /**
     * Told which button was pressed.
     */
    public interface SingleButtonCallback {
        void onClick(@NonNull MDialog dialog, @NonNull ButtonType which);
    }

    /**
     * Told of every button pressed.
     */
    public interface ButtonCallback extends SingleButtonCallback {
    }

    /**
     * Describes the dialog, then builds or shows it.
     */
    public static class Builder {
        protected final Context context;
        @StyleRes
        protected int theme = android.R.style.Theme_Dialog;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;
        protected View customView;
        protected boolean wrapCustomViewInScroll;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected boolean autoDismiss = true;
        protected boolean showRightIcon;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected SingleButtonCallback onNeutral;
        protected SingleButtonCallback onAny;
        protected ButtonCallback callback;
        protected DialogInterface.OnCancelListener cancelListener;
        protected DialogInterface.OnDismissListener dismissListener;
        protected DialogInterface.OnShowListener showListener;
        @ColorInt
        protected int backgroundColor = Color.WHITE;
        @ColorInt
        protected int titleColor = Color.parseColor("#FF333333");
        @ColorInt
        protected int contentColor = Color.parseColor("#FF666666");
        @ColorInt
        protected int positiveColor = Color.parseColor("#FF2FD1A0");
        @ColorInt
        protected int negativeColor = Color.parseColor("#FF999999");
        @ColorInt
        protected int neutralColor = Color.parseColor("#FF2FD1A0");
        @ColorInt
        protected int accentColor = Color.parseColor("#FF2FD1A0");
        protected DialogGravity.Gravity titleGravity = DialogGravity.Gravity.CENTER;
        protected DialogGravity.Gravity buttonsGravity = DialogGravity.Gravity.END;

        // The list of the dialog, when it shows one.
        protected List<CharSequence> items;
        protected Integer[] disabledItems;
        protected int[] itemIds;
        protected int selectedIndex = -1;
        @ColorInt
        protected int normalTextColor = Color.parseColor("#FF333333");
        protected ColorStateList tintList;
        @ColorInt
        protected int tintRes = Color.parseColor("#FF2FD1A0");
        protected DialogGravity.Gravity gravity = DialogGravity.Gravity.START;
        protected DialogGravity.Gravity messageGravity = DialogGravity.Gravity.CENTER;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder theme(@StyleRes int theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        /**
         * A view shown below the message; wrapInScroll puts it in a scroller.
         */
        public Builder customView(View view, boolean wrapInScroll) {
            this.customView = view;
            this.wrapCustomViewInScroll = wrapInScroll;
            return this;
        }

        public Builder gravity(DialogGravity.Gravity gravity) {
            this.titleGravity = gravity;
            this.messageGravity = gravity;
            this.gravity = gravity;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        /**
         * With auto-dismiss off, pressing a button leaves the dialog open.
         */
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Adds a close icon at the top right; it reports RIGHTICON and closes the dialog.
         */
        public Builder showRightIcon() {
            this.showRightIcon = true;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public MDialog build() {
            return new MDialog(this);
        }

        /** The same as {@link #customView}, under the name some callers give it. */
        public Builder setView(View view, boolean wrapInScroll) {
            return customView(view, wrapInScroll);
        }

        /** The same as {@link #cancelable}. */
        public Builder setCancelable(boolean cancelable) {
            return cancelable(cancelable);
        }

        /** The same as {@link #cancelListener}. */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            return cancelListener(listener);
        }

        /** The same as {@link #build}. */
        public MDialog create() {
            return build();
        }

        /**
         * Builds and shows the dialog; a finished screen shows nothing but still gets the dialog.
         */
        public MDialog show() {
            MDialog dialog = build();
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                dialog.show();
            }
            return dialog;
        }
    }
}
