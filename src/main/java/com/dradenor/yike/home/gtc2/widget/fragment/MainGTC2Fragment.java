package com.dradenor.yike.home.gtc2.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.R;
import com.dradenor.yike.home.gtc2.MainGTC2DataCenter;

/**
 * The go-to-class page: the class outline that the start-up fetched, or a waiting text until it
 * is there.
 */
public class MainGTC2Fragment extends Fragment {

    private TextView stateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.parseColor("#F7F8FA"));
        stateView = new TextView(inflater.getContext());
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.parseColor("#666666"));
        stateView.setTextSize(15);
        root.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stateView != null) {
            stateView.setText(MainGTC2DataCenter.getInstance().getOutlineData() == null
                    ? R.string.dradenor_gtc_loading : R.string.dradenor_gtc_ready);
        }
    }
}
