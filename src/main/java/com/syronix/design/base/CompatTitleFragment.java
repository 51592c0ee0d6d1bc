package com.syronix.design.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.syronix.design.title.CommonTitleBar;

/**
 * A page fragment with the common title bar above its content. mInited turns true once the view
 * is built; a later onCreateView hands back the same view.
 */
public class CompatTitleFragment extends Fragment {
    public boolean mInited = false;
    protected LinearLayout mRootView;
    protected CommonTitleBar mTitleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null && mInited) {
            if (mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            return mRootView;
        }
        mRootView = new LinearLayout(inflater.getContext());
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new CommonTitleBar(inflater.getContext());
        mRootView.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mInited = true;
        return mRootView;
    }
}
