package com.baidu.homework.privacypermissions;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.livecommon.helper.LiveHelper;

/**
 * The privacy settings page: each permission the app uses, what for, whether it is granted
 * ("去设置" opens the system settings), and a link to its explanation.
 */
public class PrivacyPermissionSettingFragment extends Fragment {
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        showItems();
    }

    private void showItems() {
        list.removeAllViews();
        for (final PermissionItem item : new DemoAppContext(getActivity()).buildItems()) {
            TextView title = new TextView(getActivity());
            title.setText(item.title);
            title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            title.setTextSize(16);
            list.addView(title);

            TextView desc = new TextView(getActivity());
            desc.setText(item.desc);
            list.addView(desc);

            TextView state = new TextView(getActivity());
            state.setText(item.granted ? "已开启" : "去设置");
            state.setTextColor(item.granted ? Color.rgb(0x99, 0x99, 0x99) : Color.rgb(0xFF, 0x6A, 0x21));
            state.setOnClickListener(v -> PermissionSettingsNavigator.openSettings(v.getContext()));
            list.addView(state);

            if (!TextUtils.isEmpty(item.descUri)) {
                TextView link = new TextView(getActivity());
                link.setText(item.label);
                link.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
                link.setOnClickListener(v -> LiveHelper.openWebUrl(v.getContext(), item.descUri));
                list.addView(link);
            }
        }
    }
}
