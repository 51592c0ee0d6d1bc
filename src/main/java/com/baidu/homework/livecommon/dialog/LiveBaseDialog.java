package com.baidu.homework.livecommon.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog fragment of the live screens: a subclass gives its layout (getLayoutId) and its
 * window theme (getThemeStyle) and fills the view in onInitView. showDialog shows it once: a
 * dialog that is already added is not shown again.
 */
public class LiveBaseDialog extends DialogFragment {

    /** Shows dialog over the screen of manager, unless it is already showing. */
    public static void showDialog(FragmentManager manager, LiveBaseDialog dialog) {
        if (manager == null || dialog == null || dialog.isAdded()) {
            return;
        }
        dialog.show(manager, dialog.getClass().getSimpleName());
    }

    public int getLayoutId() {
        return 0;
    }

    /** The dialog's theme; 0 keeps the default. */
    public int getThemeStyle() {
        return 0;
    }

    public void onInitView(View contentView, Bundle savedInstanceState) throws Exception {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = getThemeStyle();
        if (theme != 0) {
            setStyle(STYLE_NO_TITLE, theme);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutId, container, false);
        try {
            onInitView(view, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
