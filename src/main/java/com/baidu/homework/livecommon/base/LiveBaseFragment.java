package com.baidu.homework.livecommon.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.R;

/**
 * Base of the live fragments. A subclass gives its layout (getFragmentLayoutId, or a ready view
 * from getFragmentContentView) and fills it in initView. The arguments reach
 * receiveInputBundleParameter in onCreate. With the argument "hastitle" true the content sits
 * under a title bar (setTitleText; its back button calls onLeftButtonClicked). The host
 * LiveBaseActivity passes network changes on through onActivityNetChange.
 */
public class LiveBaseFragment extends Fragment {
    public static final String KEY_HAS_TITLE = "hastitle";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View contentView;
    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            receiveInputBundleParameter(args);
        }
    }

    /** Reads the fragment's arguments; called from onCreate when there are any. */
    public void receiveInputBundleParameter(Bundle bundle) {
    }

    /** The layout to inflate; 0 when getFragmentContentView gives the view. */
    public int getFragmentLayoutId() {
        return 0;
    }

    /** A ready content view, used when getFragmentLayoutId is 0. */
    public View getFragmentContentView() {
        return null;
    }

    /** Called before the content view is made. */
    public void beforeViewCreated() {
    }

    /** Fills the content view; findViewById works from here on. */
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        beforeViewCreated();
        int layoutId = getFragmentLayoutId();
        View content = layoutId != 0 ? inflater.inflate(layoutId, container, false) : getFragmentContentView();
        Bundle args = getArguments();
        if (content != null && args != null && args.getBoolean(KEY_HAS_TITLE, false)) {
            View root = inflater.inflate(R.layout.live_base_activity, container, false);
            titleText = (TextView) root.findViewById(R.id.live_base_title_text);
            root.findViewById(R.id.live_base_title_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftButtonClicked(v);
                }
            });
            ((FrameLayout) root.findViewById(R.id.live_base_content)).addView(content);
            content = root;
        }
        contentView = content;
        initView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public View getContentView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public void setTitleText(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    /** The title bar's back button: closes the host screen. */
    public void onLeftButtonClicked(View view) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** The host's network changed (see LiveBaseActivity.onNetChange). */
    public void onActivityNetChange() {
    }

    /** Runs r on the main thread after delayMillis, unless the fragment is destroyed first. */
    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public LiveBaseActivity getLiveBaseActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof LiveBaseActivity ? (LiveBaseActivity) activity : null;
    }
}
