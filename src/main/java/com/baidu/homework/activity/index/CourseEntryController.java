/*
 * Manages a floating course-entry button on the index activity and supplies the tab layout and the
 * tab fragment classes. onTabCreate makes this object the button's click listener and hides the
 * button. updateCourseUrl stores a non-empty URL and shows the button, or hides it when the URL is
 * empty. A click from a logged-in user opens the stored URL, or a default cart-list page, with
 * stat parameters added. A click from a logged-out user starts login with request code 1200, and
 * onActivityResult answers that code by opening courseUrl.
 */
package com.baidu.homework.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.config2.LiveCommonHelper;
import app.dalrafen.LivePageJumper;
import app.stat.StatLogger;
import app.live.WebUrlHelper;

import com.baidu.homework.activity.live.main.tab.PadSelectCourseTabFragment;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.studytask.StudyContainerFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.usercenter.UserCenterFragment;
import com.baidu.homework.R;

public class CourseEntryController implements IndexTabConfig, View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the last non-empty URL given to updateCourseUrl and is null until then; a later empty
     * URL hides the button but does not clear this value.
     */
    private String courseUrl;

    private IndexActivity activity;
    public CourseEntryController(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_activity_index;
    }

    @Override
    public Class[] getTabClasses(boolean isTablet) {
        // Tablets get PadSelectCourseTabFragment first, so indexes shift by one:
        // StudyContainerFragment is tab 1 on a tablet and tab 0 on a phone.
        return isTablet ?
            new Class[]{PadSelectCourseTabFragment.class, StudyContainerFragment.class, UserCenterFragment.class}
            : new Class[]{StudyContainerFragment.class, UserCenterFragment.class};
    }

    public void setEntryVisibility(int visibility) {
        // If PatchProxy reports the call as supported, the body is skipped; every method here
        // starts with the same check.
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 855, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Looks the button up on every call, so it relies on the layout from getLayoutId already
        // being set on the activity.
        final FrameLayout mCourseEntry = (FrameLayout) activity.findViewById(R.id.course_float_button);
        mCourseEntry.setVisibility(visibility);
    }

    public void updateCourseUrl(String jumpUrl) {
        if (PatchProxy.proxy(new Object[]{jumpUrl}, this, changeQuickRedirect, false, 854, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input only hides the entry. For example, updateCourseUrl("") after a valid
        // URL keeps the old courseUrl.
        if (TextUtils.isEmpty(jumpUrl)) {
            setEntryVisibility(View.GONE);
            return;
        }
        courseUrl = jumpUrl;
        setEntryVisibility(View.VISIBLE);
    }

    @Override
    public void onTabCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 853, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        final FrameLayout courseEntry = (FrameLayout) activity.findViewById(R.id.course_float_button);
        courseEntry.setOnClickListener(this);
        // The button starts hidden and shows only after updateCourseUrl receives a non-empty URL.
        courseEntry.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 857, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // 1200 matches the request code onClick passes to loginFromActivity, so this runs when
        // that login returns. It uses courseUrl as stored, without the cart-list fallback that
        // onClick applies.
        if (LiveCommonHelper.getInstance().isLogin2() && requestCode == 1200) {
            String url = courseUrl;
            WebUrlHelper.startWebActivity(activity, url, "ori_sy_xuankedan_sell_", "in_sy_xuankedan_sell_", "N1");
        }
    }
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 856, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view.getId() == R.id.course_float_button){
            if (LiveCommonHelper.getInstance().isLogin2()) {
                // Falls back to the cart-list path when no URL has been stored yet, for example on
                // a click before any updateCourseUrl.
                String url = !TextUtil.isEmpty(courseUrl) ? courseUrl : LiveCommonHelper.getWebViewUrl2("/goods/na/course/cartlist");
                url = StatLogger.appendStatParams(url, "", "ori_jzb_mycourse_xuankedan_sell_",
                        "", "in_jzb_mycourse_xuankedan_sell_", "N1");
                LivePageJumper.jumpByCacheHusk(activity, url);
            } else {
                LiveCommonHelper.getInstance().loginFromActivity(activity, 1200);
            }
            // Logged on every button click, whether the user went to the course page or to login.
            StatLogger.logEvent("N1_4_2", "ori_sy_xuankedan_sell_", "in_sy_xuankedan_sell_", "", "N1");
        }
    }

}
