package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;

/**
 * The submit button of the login and password screens. It holds the form's values (setData),
 * is enabled only while they are complete, and on a tap asks its callback first: onPreCommit
 * true stops the tap, onCommit true means the screen sends the request itself; otherwise the
 * button sends its own request (commit) and reports the user or the error back. settingState
 * shows the request's progress: STATE_SUCCESS, STATE_LOADING or STATE_FAIL.
 */
public abstract class AbsCommitButton extends TextView implements View.OnClickListener {
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_FAIL = 3;

    protected String phone;
    protected String code;
    protected String password;
    private CommitButtonCallback callback;
    private ButtonConfig config;

    public AbsCommitButton(Context context) {
        this(context, null);
    }

    public AbsCommitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
        config = createDefaultConfig();
        if (getText() == null || getText().length() == 0) {
            setText(config.text);
        } else {
            config.text = getText().toString();
        }
    }

    /** The config a new button starts with; subclasses give their own kind. */
    protected ButtonConfig createDefaultConfig() {
        return new ButtonConfig();
    }

    public ButtonConfig getConfig() {
        return config;
    }

    public AbsCommitButton config(ButtonConfig config) {
        if (config != null) {
            this.config = config;
            setText(config.text);
        }
        return this;
    }

    public AbsCommitButton setCallback(CommitButtonCallback callback) {
        this.callback = callback;
        return this;
    }

    /** The form's values; a value the screen lacks is null. */
    public AbsCommitButton setData(String phone, String code, String password) {
        this.phone = phone;
        this.code = code;
        this.password = password;
        setEnabled(isDataValid());
        return this;
    }

    /** The phone number without the spaces of its 3-4-4 format. */
    protected String plainPhone() {
        return phone == null ? "" : phone.replace(" ", "");
    }

    /** Whether the values allow a tap. */
    protected boolean isDataValid() {
        return plainPhone().length() == 11;
    }

    public void settingState(int state) {
        if (state == STATE_LOADING) {
            setEnabled(false);
            setText("请稍候…");
        } else {
            setText(config.text);
            setEnabled(state == STATE_FAIL || state == STATE_SUCCESS);
        }
    }

    @Override
    public void onClick(View v) {
        if (callback == null || callback.onPreCommit() || callback.onCommit()) {
            return;
        }
        settingState(STATE_LOADING);
        commit();
    }

    /** Sends the button's own request; it ends in deliverSuccess or deliverError. */
    protected void commit() {
    }

    protected void deliverSuccess(LiveUserInfo userInfo) {
        settingState(STATE_SUCCESS);
        if (callback != null) {
            callback.onCommitSuccess(userInfo);
            callback.onSuccess(userInfo);
        }
    }

    protected void deliverError(NetError error) {
        settingState(STATE_FAIL);
        if (callback != null) {
            callback.onCommitError(error);
            callback.onFail(error);
        }
    }

    public static class ButtonConfig {
        public String text = "";

        public ButtonConfig setText(String text) {
            this.text = text == null ? "" : text;
            return this;
        }
    }

    /** What the screen answers at a tap and hears after the button's own request. */
    public interface CommitButtonCallback {
        /** True stops the tap here. */
        default boolean onPreCommit() {
            return false;
        }

        /** True means the screen sends the request itself. */
        default boolean onCommit() {
            return false;
        }

        default void onSuccess(LiveUserInfo userInfo) {
        }

        default void onFail(NetError error) {
        }

        default void onCommitSuccess(LiveUserInfo userInfo) {
        }

        default void onCommitError(NetError error) {
        }
    }
}
