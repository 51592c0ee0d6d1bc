package com.baidu.homework.livecommon.base;

import com.syronix.page.fragment.BaseCacheHybridFragment;

/**
 * The cache-hybrid (web page) fragment that the live tabs (find, user center, main) extend.
 */
public class LiveBaseCacheHybridFragment extends BaseCacheHybridFragment {
}
