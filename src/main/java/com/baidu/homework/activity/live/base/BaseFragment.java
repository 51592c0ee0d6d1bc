package com.baidu.homework.activity.live.base;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

/** Base of the home and course fragments: the requests it starts are cancelled when it closes. */
public class BaseFragment extends Fragment {
    private final List<Request<?>> requests = new ArrayList<>();

    /** Keeps a started request, to cancel it with the fragment. */
    public void addRequest(Request<?> request) {
        if (request != null) {
            requests.add(request);
        }
    }

    @Override
    public void onDestroy() {
        for (Request<?> request : requests) {
            request.cancel();
        }
        requests.clear();
        super.onDestroy();
    }
}
