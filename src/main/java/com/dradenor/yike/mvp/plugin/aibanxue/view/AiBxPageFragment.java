package com.dradenor.yike.mvp.plugin.aibanxue.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreActivity;

/**
 * One page of the AI companion's pre-class flow: its title and text, an optional "不再提醒" choice
 * that the page keeps when the user goes on, and the button that goes to the next page (or into
 * class) through AiBxPreActivity.doNext.
 */
abstract class AiBxPageFragment extends LiveBaseFragment {
    private CheckBox dontShowAgain;

    abstract String title();

    abstract String content();

    /** Whether the page offers "不再提醒". */
    boolean offersDontShowAgain() {
        return false;
    }

    /** Keeps the user's "不再提醒" for this page. */
    void rememberDontShowAgain(AiBxPreActivity activity) {
    }

    @Override
    public View getFragmentContentView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.parseColor("#2A2F5B"));
        TextView titleView = new TextView(getContext());
        titleView.setText(title());
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(22);
        root.addView(titleView);
        TextView contentView = new TextView(getContext());
        contentView.setText(content());
        contentView.setTextColor(Color.parseColor("#DDE3FF"));
        root.addView(contentView);
        if (offersDontShowAgain()) {
            dontShowAgain = new CheckBox(getContext());
            dontShowAgain.setText("不再提醒");
            dontShowAgain.setTextColor(Color.WHITE);
            root.addView(dontShowAgain);
        }
        TextView next = new TextView(getContext());
        next.setText("下一步");
        next.setTextColor(Color.WHITE);
        next.setBackgroundColor(Color.parseColor("#FF7A1A"));
        next.setPadding(48, 16, 48, 16);
        next.setOnClickListener(v -> onNext());
        root.addView(next);
        return root;
    }

    void onNext() {
        if (!(getActivity() instanceof AiBxPreActivity)) {
            return;
        }
        AiBxPreActivity activity = (AiBxPreActivity) getActivity();
        if (dontShowAgain != null && dontShowAgain.isChecked()) {
            rememberDontShowAgain(activity);
        }
        activity.doNext();
    }
}
