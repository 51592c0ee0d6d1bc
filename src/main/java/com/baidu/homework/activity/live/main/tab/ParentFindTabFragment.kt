/*
 * Shows the parent version of the discovery tab: a pager of sub-tabs whose list comes from a
 * gray-level config. That config is read from preferences first and fetched over the network only
 * when no cached copy exists. onCreateView inflates the root view once and keeps it, initRootView
 * wires the pager, strip and adapter, and loadData feeds bindTabs, which fills FindPagerAdappter
 * and links it to the strip. Failures go through addNetErrorView, which builds the switch view and
 * a retry listener that calls loadData again. Bus events, registered in onCreate and removed in
 * onDestroy, change the page, scroll the current page to its top, or reload after a grade change.
 */
package com.baidu.homework.activity.live.main.tab

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.config2.LiveCommonHelper
import com.baidu.homework.R
import com.baidu.homework.activity.live.base.BaseFragment
import com.baidu.homework.activity.live.main.index.PagerSlidingTabStrip
import com.baidu.homework.activity.live.main.view.index.CustomFixViewPager
import com.baidu.homework.activity.live.main.view.index.CustomViewPager
import com.baidu.homework.base.AppInitializer
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.GrayLevel
import com.baidu.homework.common.net.model.v1.GrayLevel.SubDiscover
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil
import com.baidu.homework.common.utils.NetUtils
import com.baidu.homework.common.utils.StatusBarHelper
import com.baidu.homework.common.utils.ViewUtils
import org.greenrobot.eventbus.ThreadMode
import com.baidu.homework.livecommon.preference.LiveCommonPreference
import com.baidu.homework.livecommon.util.LivePreferenceUtils
import com.baidu.homework.livecommon.util.LiveSwitchListViewUtil
import com.syronix.arc.gate.Arc
import app.event.MessageSender
import app.event.TaggedValue
import app.data.model.IndexedSerializable
import statistics.StatHelper
import eventbus.Subscribe
import java.lang.ref.WeakReference

// 主tab-发现 家长版
class ParentFindTabFragment : BaseFragment() {
    private val logTag = "ParentFindTabFragment"

    private var rootView: View? = null
    private var viewPager: CustomFixViewPager? = null
    private var tabStrip: PagerSlidingTabStrip? = null
    private var pagerAdapter: FindPagerAdappter? = null
    /**
     * Mirrors the last onHiddenChanged value, so onResume skips resume() while the fragment is
     * hidden.
     */
    private var hidden: Boolean = false
    /**
     * Set once the root view is inflated and initialised; onCreateView then reuses rootView
     * instead of inflating again.
     */
    private var rootInflated: Boolean = false
    private var errorView: View? = null
    private var retryButton: Button? = null
    private var retryListener: RetryClickListener? = null
    private var switchView: LiveSwitchListViewUtil? = null
    /**
     * Set by updateGrade and consumed by the next resume(), which then moves the pager back to
     * page 0.
     */
    private var needsResetToFirstTab: Boolean = false

    /**
     * Builds one page per SubDiscover entry and caches each created page by position until setData
     * replaces the list.
     */
    class FindPagerAdappter(private val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
        private val tabList =
            mutableListOf<SubDiscover>()
        private val fragmentCache = SparseArray<Fragment>()
        private var currentFragment: FindTabFragment? = null

        override fun getCount(): Int {
            return tabList.size
        }

        /**
         * Returns the cached page for the position, creating and caching one from that entry's
         * pageUrl and name on first use.
         */
        override fun getItem(position: Int): Fragment {
            if (fragmentCache.get(position) != null) {
                return fragmentCache.get(position)
            }
            val result = FindTabFragment.newInstance(tabList[position].pageUrl, tabList[position].name)
            fragmentCache.put(position, result)
            return result
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabList[position].name
        }

        /**
         * Clearing the cache makes getItem create fresh pages, which instantiateItem then swaps in
         * for pages the manager still holds.
         */
        fun setData(value: List<SubDiscover>) {
            tabList.clear()
            tabList.addAll(value)
            fragmentCache.clear()
            notifyDataSetChanged()
        }

        /**
         * super.instantiateItem may return a page the FragmentManager already holds under this
         * slot's tag. If that page is not the cached one, for example after setData cleared the
         * cache, its web view is released and it is replaced by the cached page under the same
         * tag. The cast fails on any page that is not a FindTabFragment.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as FindTabFragment
            val tag = fragment.tag
            val needReset = fragment != getItem(position)
            if (needReset) {
                val ft = fragmentManager.beginTransaction()
                fragment.releaseWebView()
                ft.remove(fragment)
                // getItem cached its result on the call above, so this returns that same instance
                // rather than building another.
                val newFragment = getItem(position) as FindTabFragment
                ft.add(container.id, newFragment, tag)
                ft.attach(newFragment)
                ft.commitAllowingStateLoss()
                return newFragment
            }
            return fragment
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            // Records the visible page so slideToTop can reach its web view; stays null if the
            // page is not a FindTabFragment.
            currentFragment = obj as? FindTabFragment
            super.setPrimaryItem(container, position, obj)
        }

        fun getCurrentFragment(): FindTabFragment? {
            return currentFragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MessageSender.addIfAbsent(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = rootView
        // A view can have only one parent, so the reused root view is detached from its old
        // container before it is returned again.
        if (view != null && !isDetached && rootInflated) {
            (view.parent as? ViewGroup)?.removeView(view)
            return view
        }
        rootView = inflater.inflate(R.layout.fragment_detail_findtab_layout_b, container, false)
        initRootView(rootView!!)
        rootInflated = true
        return rootView
    }

    private fun initRootView(rootView: View) {
        this.rootView!!.setBackgroundColor(resources.getColor(R.color.live_common_e5e4e5_color))
        // Pads the top by the status bar height so content starts below the bar.
        ViewUtils.setPaddingTop(rootView, StatusBarHelper.getStatusbarHeight(AppInitializer.getApplication()))
        viewPager = this.rootView?.findViewById(R.id.find_viewpager)
        tabStrip = this.rootView?.findViewById(R.id.find_indicator)
        tabStrip!!.setOnPageChangeListener(PageScrollListener())
        tabStrip?.setOnTabClickListener { onTabClicked(it) }
        pagerAdapter = FindPagerAdappter(childFragmentManager)
        loadData()
    }

    private fun onTabClicked(position: Int) {
        // Uses the tab title to pick a statistics event; an empty string is used when no adapter
        // is set, and it matches no case.
        val name = viewPager?.adapter?.getPageTitle(position) ?: ""
        when (name) {
            "老师动态" -> StatisticsBase.onNlogStatEvent("YK_N346_22_2")
            "活动广场" -> StatisticsBase.onNlogStatEvent("YK_N346_23_2")
        }
        Arc.writeLogWithType("hall", 2, "FeSelectCourse_$logTag", "发现页当前子tab点击 name :$name", "", "", "")
    }

    private fun loadData() {
        // A cached config skips the network. This also holds after updateGrade, which then rebinds
        // from the same cached copy.
        val grayLevel =
            LivePreferenceUtils.getObject(LiveCommonPreference.KEY_GRAYPLEVEL, GrayLevel::class.java)
        if (grayLevel != null) {
            bindTabs(grayLevel)
        } else {
            // switchView exists only after a failed load has built it, so on a first load no
            // loading view is shown.
            switchView?.showView(SwitchListViewUtil.ViewType.LOADING_VIEW)
            val grayLevelRequest = GrayLevel.Input.buildInput()
            Net.post(
                AppInitializer.getApplication(),
                grayLevelRequest,
                object : Net.SuccessListener<GrayLevel>() { override fun onResponse(it: GrayLevel) {
                    // Caches the whole response and the user-center URL before binding, so later
                    // calls to loadData and addNetErrorView read this copy.
                    LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GRAYPLEVEL, it)
                    LivePreferenceUtils.putString(
                        LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL,
                        it.userCenter.h5url
                    )
                    // The response may arrive after the fragment has been removed; binding is
                    // skipped then, but the cache is still written.
                    if (isAdded) {
                        bindTabs(it)
                    }
                } },
                object : Net.ErrorListener() { override fun onErrorResponse(error: NetError) {
                    addNetErrorView()
                } })
        }
    }

    private fun bindTabs(grayLevel: GrayLevel) {
        switchView?.showView(SwitchListViewUtil.ViewType.MAIN_VIEW)
        // A flag of 1 shows the configured tab list with the strip visible. Any other value shows
        // one page built from the discovery page URL, with the strip hidden.
        if (grayLevel.isDiscoveryShowTab == 1) {
            pagerAdapter?.setData(grayLevel.discoveryInfo.tabList)
            tabStrip?.visibility = View.VISIBLE
        } else {
            pagerAdapter?.setData(listOf(SubDiscover().apply {
                name = "活动"
                pageUrl = grayLevel.discoveryPage.discoveryPageUrl
            }))
            tabStrip?.visibility = View.GONE
        }
        // The adapter is set again on every bind so the pager and strip pick up the new page
        // count.
        viewPager?.setAdapter(pagerAdapter)
        tabStrip?.setViewPager(viewPager)
    }

    override fun onDestroy() {
        super.onDestroy()
        MessageSender.removeIfPresent(this)
    }

    /**
     * With show and hide transactions onResume does not run again, so becoming visible here also
     * triggers resume().
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        if (!this.hidden) {
            resume()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hidden) {
            resume()
        }
    }

    private fun resume() {
        // Loads when the root view has not been inflated yet; otherwise onCreateView's
        // initRootView has already loaded.
        if (!rootInflated) {
            loadData()
        }
        checkNeedResetToFirstTab()
    }

    private fun checkNeedResetToFirstTab() {
        // 年级选择返回后需要重置到第一Tab
        if (needsResetToFirstTab) {
            needsResetToFirstTab = false
            // The page change to 0 runs 160 ms later, posted on the pager.
            viewPager?.postDelayed(::resetToFirstTab, 160)
        }
    }

    private fun resetToFirstTab() {
        viewPager?.setCurrentItem(0)
    }

    class PageScrollListener : CustomViewPager.SimplePageChangeListener() {
        override fun onPageScrollStateChanged(state: Int) {
            // Sends a statistics event each time the user starts dragging between pages.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                StatisticsBase.onNlogStatEvent("YK_N346_21_4")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedIndex(menuIndex: IndexedSerializable) {
        // Moves the pager to the index carried by the event; it does nothing if the view is not
        // built.
        viewPager?.setCurrentItem(menuIndex.index)
    }

    @Subscribe(eventId = 54, threadMode = ThreadMode.MAIN)
    fun slideToTop(simpleEvent: TaggedValue<Int>) {
        // 滑动到顶部
        val fragment = pagerAdapter?.getCurrentFragment()
        val webView = fragment?.webView
        // Runs the page's backToTop function only if the page defines one; with no current page or
        // web view nothing happens.
        webView?.loadUrl("javascript:if(window&&window.backToTop){window.backToTop()}void(0);")
    }

    @Subscribe(eventId = 55, threadMode = ThreadMode.MAIN)
    fun updateGrade(simpleEvent: TaggedValue<*>) {
        loadData()
        // The reset waits for the next resume(), so it applies once the fragment is visible again.
        needsResetToFirstTab = true
    }

    private fun addNetErrorView() {
        // The error view, retry listener and switch view are built once, on the first failure, and
        // reused afterwards.
        if (null == errorView) {
            activity ?: return
            errorView = View.inflate(activity, R.layout.live_gray_net_error_b, null)
            retryButton = errorView?.findViewById(R.id.retry_button)
            retryListener = RetryClickListener(this)
            switchView = LiveSwitchListViewUtil(
                activity,
                viewPager,
                errorView,
                retryButton,
                retryListener,
                LiveCommonHelper.isYkApp()
            )
            switchView?.setViewOnClickListener(SwitchListViewUtil.ViewType.ERROR_VIEW, retryListener)
            switchView?.setViewOnClickListener(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW, retryListener)
        }
        // Online, the error view is shown only when the cached config has no tabs; a missing cache
        // counts as zero. Offline, the no-network view is always shown.
        if (NetUtils.isNetworkConnected()) {
            val count = LivePreferenceUtils.getObject(
                LiveCommonPreference.KEY_GRAYPLEVEL,
                GrayLevel::class.java
            )?.discoveryInfo?.tabList?.size ?: 0
            if (count == 0) {
                switchView?.showView(SwitchListViewUtil.ViewType.ERROR_VIEW)
            }
        } else {
            switchView?.showView(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW)
        }
    }

    class RetryClickListener(fragment: ParentFindTabFragment) : View.OnClickListener {
        /**
         * Holds the fragment weakly, so the listener does not keep it reachable; once it is
         * collected, clicks do nothing.
         */
        private val fragmentRef = WeakReference(fragment)

        override fun onClick(v: View) {
            // Only the retry button sends the statistics event, but every click that reaches this
            // listener retries the load.
            if (v.id == R.id.retry_button) {
                StatHelper.sendEvent("YK_N383_2_2", "")
            }
            fragmentRef.get()?.loadData()
        }
    }
}
