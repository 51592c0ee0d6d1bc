package com.baidu.homework.activity.live.base;

import androidx.fragment.app.Fragment;

/** Base of the home and course fragments. */
public class BaseFragment extends Fragment {
}
