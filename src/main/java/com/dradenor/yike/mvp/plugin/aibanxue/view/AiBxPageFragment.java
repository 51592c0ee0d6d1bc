package com.dradenor.yike.mvp.plugin.aibanxue.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreActivity;

/**
 * One page of the AI companion's pre-class flow: a button that goes on (to the next page or into
 * class) through AiBxPreActivity.doNext, and on the pages that AiBxPreActivity skips once they
 * were dismissed with "不再展示", that choice.
 */
abstract class AiBxPageFragment extends LiveBaseFragment {
    private CheckBox dontShowAgain;

    /** Whether the page offers "不再展示". */
    boolean offersDontShowAgain() {
        return false;
    }

    /** Keeps the user's "不再展示" for this page. */
    void rememberDontShowAgain(AiBxPreActivity activity) {
    }

    @Override
    public View getFragmentContentView() {
        LinearLayout root = new LinearLayout(getContext());
        if (offersDontShowAgain()) {
            dontShowAgain = new CheckBox(getContext());
            dontShowAgain.setText("不再展示");
            root.addView(dontShowAgain);
        }
        TextView next = new TextView(getContext());
        next.setText("下一步");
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
