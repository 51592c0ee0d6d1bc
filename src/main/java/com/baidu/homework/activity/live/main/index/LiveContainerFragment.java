/*
 * Drives the live-course home tab. It loads a category config from cache or network and renders it
 * either as a pager of subject tabs for the chosen grade or, in full-web-view mode, as one page
 * backed by a web URL. Grade changes come from the grade dialog adapter, bus events and resume
 * checks. They pass through updateGrade into changeGradeOnline or changeGradeLocal, which posts
 * RefreshTask to rerun applySkuCate on the stored config. A separate city path picks a city from
 * device location, the user-city endpoint or saved preferences, then matchCityInfo reconciles it
 * with the province list and writes education-system preferences. Both paths share goodsSkuCate,
 * gradeId, gradeName, provinceList and currentCityInfo, and they push grade text, city name,
 * search and cart URLs to the parent tab fragment.
 */
package com.baidu.homework.activity.live.main.index;

import eventbus.Subscribe;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import logging.Logger2;
import app.dialog.BottomDialogFactory;
import app.dialog.BottomSheetBuilder;
import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.activity.live.helper.LivePreference;
import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.baidu.homework.activity.live.main.SelectTabModel;
import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.activity.live.main.gradeDialog.SelectGradeHybridDialog;
import com.baidu.homework.activity.live.main.gradeDialog.GradeDialogHelper;
import com.baidu.homework.activity.live.main.gradeDialog.adapter.LiveSelectXuebuAdapter;
import com.baidu.homework.activity.live.main.tab.PadSelectCourseTabFragment;
import com.baidu.homework.activity.live.main.tab.SelectCourseTabFragment;
import com.baidu.homework.activity.live.main.teachercard.viewholder.YiKeViewHolder;
import com.baidu.homework.activity.live.main.view.index.CustomFixViewPager;
import com.baidu.homework.activity.live.main.view.index.CustomViewPager;
import com.baidu.homework.activity.live.preference.LiveBaseWorkPreference;
import com.baidu.homework.activity.live.video.selfvideo.SelfVideoActivity;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.net.model.v1.CityInfoList;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.common.net.model.v1.GoodsNaCartNum;
import com.baidu.homework.common.net.model.v1.GrayLevel;
import com.baidu.homework.common.net.model.v1.HomePageAbconf;
import com.baidu.homework.common.net.model.v1.Hotwordrecommend;
import com.baidu.homework.common.net.model.v1.Indexhotwords;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.SaasUserCityInfo;
import com.baidu.homework.common.net.model.v1.UpdateUserCityInfo;
import com.baidu.homework.common.net.model.v1.UserCityInfo;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.ui.list.CustomRecyclerView;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.StatusBarHelper;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.common.utils.ViewUtils;
import org.greenrobot.eventbus.ThreadMode;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.AppRuntime;
import com.baidu.homework.livecommon.util.FragmentVisibilityKt;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.LiveSwitchListViewUtil;
import com.baidu.homework.livecommon.util.PageLifecycleHelper;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.lingsixing.R;
import com.syronix.airclass.services.in.location.ILocationService;
import com.syronix.arc.gate.Arc;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.cityinfo.CityInfoService;
import com.syronix.spi.service.homework.HomeworkSyncService;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.location.LocationService;
import com.syronix.spi.service.privacyconfig.PrivacySettingService;
import com.syronix.spi.service.user.GradeService;
import com.syronix.spi.service.user.UserCenterService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.router.ServiceFactory;

import dialogclose.CloseCallback;

import errorlog.ErrorLogger;

import app.data.model.CourseItem;

import grade.GradeConfig;

import gradeevent.GradeChangedEvent;
import gradeevent.GradeDialogParams;

import homestate.HomeState;
import homestate.StateStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.config2.LiveCommonHelper;

import locator.ServiceLocator;

import logreport.LogReportUtils;

import app.mercury.MercuryKey;
import app.mercury.MercuryUtil;

import app.event.MessageSender;
import app.event.TaggedValue;

import live.netrequest.NetRequests;

import app.report2.Reporter;

import app.seldarex.BizTypes;

import kv.KVStore;

import app.stat.StatLogger;

import share.ToastHelper;

import yiketab.YikeTabCallback;

/**
 * Listens for grade clicks from LiveSelectXuebuAdapter and page changes from the tab strip. Bus
 * subscriptions are registered in initView and removed in onDestroy.
 */
public class LiveContainerFragment extends BaseFragment implements LiveSelectXuebuAdapter.GradeSelectListener, CustomViewPager.OnPageChangeListener {
    public static Logger2 logger = BizTypes.homeMain;
    /**
     * Static, so every instance shares it. onCreate stamps it and a failed config load in loadData
     * resets it to 0.
     */
    public static long createTime;
    /**
     * When showByFullWebView is true, the tab shows one web page at this URL instead of subject
     * tabs. Many methods (requestHotData, loadCartNum, OnCateUpdate, RetryClickListener) return
     * early in that mode. Both fields are read from the arguments and then overwritten by each
     * applySkuCate call.
     */
    protected String pageUrlFullWebView = "";
    protected boolean showByFullWebView = false;
    /**
     * Set by matchCityInfo when the located city's name differs from the current one.
     * checkCityChanged reads it once and clears it.
     */
    public boolean cityChanged;
    public View rootView;
    public GoodsGetskucate goodsSkuCate;
    /**
     * Lets onCreateView return the already inflated rootView instead of inflating and initialising
     * again.
     */
    public boolean viewCreated = false;
    /**
     * Holds the latest GradeSubjectEvent. Each queued message 1 reads this field when it is
     * handled, not the event that queued it, so rapid events are all processed against the newest
     * one.
     */
    public GradeSubjectEvent gradeSubjectEvent;
    /**
     * onCreate sets this to true only when neither grade-dialog preference is set. resetGradeState
     * and loginAfterRefresh clear it.
     */
    public boolean shouldShowGradeDialog = false;
    View headerView;
    View changeGradeView;
    LiveSwitchListViewUtil viewSwitcher;
    private CustomFixViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    LiveMainPagerAdapter pagerAdapter;
    private Button actionButton;
    LiveUserInfo userInfo;
    private LiveCourseFragment courseFragment;
    /**
     * Current grade id. onCreate, resume checks, grade changes and the render methods overwrite
     * it. KVStore and GradeService get copies of it.
     */
    int gradeId;
    String gradeName = "";
    private LiveSelectXuebuAdapter xuebuAdapter;
    private DialogFragment gradeDialogFragment;
    private Set<Integer> cityCodes54Set;
    private boolean newLiveHome;
    private boolean fromHomeActivity;
    /**
     * Owns the city-change dialog and the native grade dialog. isShowDialog() on it is what stops
     * a second dialog from opening.
     */
    private BottomDialogFactory dialogManager = new BottomDialogFactory();
    /**
     * True while changeGradeOnline waits for the server. Both grade-dialog entry points refuse to
     * open during that time.
     */
    private boolean gradeRequesting = false;
    private ViewGroup subjectContainer;
    /**
     * Comes from remote config "1". When true, full-web mode puts a LiveCourseFragment in
     * subjectContainer and hides the pager. onDestroyView then drops those references.
     */
    private boolean fixViewPagerBug = false;
    private Dialog gradeDialog;
    private com.baidu.homework.activity.live.main.coursepage.dialog.Callback2 coursePageDialog;
    /**
     * Bound to the main looper. It handles message 1 (a delayed grade/subject change), runs
     * refreshTask and the location timeout, and runs delayed grade updates. onDestroy clears every
     * pending callback and message.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Looks up the grade name for the requested id in the cached config. When the same id
            // appears under several xuebu items, the last match wins. Without a cached config or
            // cate list the event is dropped.
            if (msg.what == 1 && gradeSubjectEvent != null) {
                int gradeId = gradeSubjectEvent.gradeIdValue;
                GoodsGetskucate skucate = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_GET_SKU_CATE, GoodsGetskucate.class);
                if (skucate == null) {
                    return;
                }
                GoodsGetskucate.CateList cateList = GradeDialogHelper.getCateList(skucate);
                if (cateList == null) {
                    return;
                }
                String newGradeName = "";
                for (GoodsGetskucate.CateList.XuebuListItem xuebuItem : cateList.xuebuList) {
                    for (GoodsGetskucate.CateList.XuebuListItem.GradeListItem gradeItem : xuebuItem.gradeList) {
                        if (gradeId == gradeItem.gradeId) {
                            newGradeName = gradeItem.gradeName;
                        }
                    }
                }
                // Acts when the id or the name differs from the current one. Example: current
                // grade 3 named "X", event grade 255 not in the list. newGradeName stays "", the
                // id falls back to 3, subjectId takes the event's second value, and the grade
                // becomes 3 with an empty name.
                if (LiveContainerFragment.this.gradeId != gradeId || !LiveContainerFragment.this.gradeName.equals(newGradeName)) {
                    if (TextUtils.isEmpty(newGradeName)) {
                        gradeId = LiveContainerFragment.this.gradeId;
                    }
                    // The event's second value is stored as the subject id. applyGradeData later
                    // uses it to select the matching pager page.
                    LiveContainerFragment.this.subjectId = gradeSubjectEvent.cityIdValue;
                    // Resets the cached hot-search info so the next search panel does not show
                    // words from the old grade.
                    LivePreferenceUtils.putObject(LiveCommonPreference.KEY_LIVE_SEARCH_HOT_INFO, new Hotwordrecommend());
                    if (LiveCommonHelper.getInstance().isLogin2()) {
                        changeGradeOnline(gradeId, newGradeName);
                    } else {
                        changeGradeLocal(gradeId, newGradeName);
                    }
                }
            }
        }
    };
    /**
     * Holds the fragment weakly, so a task still queued on mainHandler does not keep a destroyed
     * fragment alive.
     */
    RefreshTask refreshTask = new RefreshTask(this);
    /**
     * Subject id of the last selected page, with 0 meaning none. onPageSelected writes it and
     * applyGradeData uses it to restore the page.
     */
    int subjectId = 0;
    private PageLifecycleHelper pageLifecycleHelper;
    /**
     * Volatile guard shared by the location callback and LocationTimeoutTask. Whichever of the two
     * runs first sets it, and the other then does nothing.
     */
    private volatile boolean locationReceived;
    private LocationTimeoutTask locationTimeoutTask;
    private UserCityInfo locatedCityInfo;
    private UserCityInfo currentCityInfo;
    private List<CityInfoList.Province> provinceList;
    private boolean cityListRequested;
    private boolean pendingFlag = false;
    /**
     * Re-entry guard for matchCityInfo, which calls applySkuCate. A call that arrives while it is
     * set returns without remembering its city.
     */
    private volatile boolean cityProcessing = false;
    private RetryClickListener retryClickListener = new RetryClickListener(this);

    /**
     * Target of the delayed lambda in updateSelectGrade. The event's type is used as the grade id
     * and its subtitle as the grade name.
     */
    public static void onGradeUpdateDelayed(LiveContainerFragment _liveContainerFragment, CourseItem event) {
        _liveContainerFragment.updateGrade(event.type, event.subtitle);
    }

    /**
     * Stores city name and code together. loadLocationCity and checkSchoolCity read them back.
     */
    private void saveSchoolCity(String name, int code) {
        PreferenceUtils.setString(LivePreference.KEY_USER_SCHOOL_CITY, name);
        PreferenceUtils.setInt(LivePreference.KEY_USER_SCHOOL_CITY_ID, code);
    }

    private void showCourseFragment(GoodsGetskucate.CateList.XuebuListItem.GradeListItem.SubjectListItem subjectItem) {
        // A missing container means the view was released, as onDestroyView does when
        // fixViewPagerBug is on, so nothing is shown.
        if (subjectContainer == null) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        // After recreation the child manager may already hold the fragment. Adopting it prevents a
        // second one being stacked in the same container.
        if (courseFragment == null) {
            Fragment fragment = fm.findFragmentById(R.id.subjectContainer);
            if (fragment instanceof LiveCourseFragment)
                courseFragment = (LiveCourseFragment) fragment;
        }
        // The fragment is created once. Later calls with a different subject change nothing while
        // courseFragment is set. Committing allowing state loss lets this run even after the state
        // has been saved.
        if (courseFragment == null) {
            courseFragment = LiveCourseFragment.newInstance(gradeId, subjectItem.subjectName, subjectItem.subjectIndexUrl, subjectItem.subjectId, 0, newLiveHome, fromHomeActivity, showByFullWebView, pageUrlFullWebView);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.subjectContainer, courseFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Fetches hot search words for the grade and hands them to whichever parent type hosts this
     * fragment. It is skipped in full-web mode, and outside the new home it needs both the YK app
     * and a config with abTest equal to 2.
     */
    private void requestHotData(final int gradeId) {
        if (showByFullWebView) {
            return;
        }
        LiveSelectTabFragment.logTag.e("newSelectTab", "onResume");
        if (!newLiveHome && !LiveCommonHelper.isYkApp()) {
            return;
        }

        if (!newLiveHome) {
            if (goodsSkuCate == null || goodsSkuCate.abTest != 2) return;
        }
        final Indexhotwords.Input input = Indexhotwords.Input.buildInput(gradeId + "");
        Net.post(getContext(), input, new Net.SuccessListener<Indexhotwords>() {
            @Override
            public void onResponse(Indexhotwords response) {
                // A missing hotword list is logged as an empty count instead of a size.
                LiveSelectTabFragment.logTag.e("newSelectTab", "initHotData onResponse" + (response.hotwordList == null ? "" : response.hotwordList.size() + ""));
                if (getParentFragment() instanceof SelectCourseTabFragment) {
                    ((SelectCourseTabFragment) getParentFragment()).setHotWords(response);
                } else if (getParentFragment() instanceof PadSelectCourseTabFragment) {
                    ((PadSelectCourseTabFragment) getParentFragment()).setHotWords(response);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // Logs the request with common params plus the error code and message. Nothing is
                // shown to the user.
                ErrorLogger.log(Net.appendCommonParams(input.toString()) + "\n " + error.getErrorCode() + "  " + error.getMessage());
            }
        });
    }

    /**
     * Logged-in branch of checkSchoolCity. It fetches the server-side school city, parses its code
     * with Integer.parseInt (an empty code becomes 0), and rematches only when both the config and
     * the province list are loaded. Otherwise the response is not saved.
     */
    private void loadSaasCity() {
        addRequest(NetRequests.post(getActivity(), SaasUserCityInfo.Input.buildInput(), new Net.SuccessListener<SaasUserCityInfo>() {
            @Override
            public void onResponse(SaasUserCityInfo response) {
                if (response == null) return;
                int cityCode = 0;
                if (!TextUtils.isEmpty(response.cityCode)) {
                    cityCode = Integer.parseInt(response.cityCode);
                }
                if (goodsSkuCate == null || provinceList == null) return;
                currentCityInfo = createUserCityInfo(response.city, cityCode, "");
                saveSchoolCity(response.city, cityCode);
                matchCityInfo(currentCityInfo, provinceList);
            }
        }, null));
    }

    private void loadCityList() {
        // Set before any branch runs, so setCoursePageDialog after this point invokes its callback
        // at once.
        cityListRequested = true;
        // The list is already in memory, so the current city is only rematched and the course-page
        // dialog is released with -1.
        if (provinceList != null) {
            matchCityInfo(currentCityInfo, provinceList);
            if (coursePageDialog != null) {
                coursePageDialog.callback(-1);
            }
            return;
        }
        final InputBase input = CityInfoList.Input.buildInput();
        input.setNeedCache(true);
        CityInfoList data = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_CITY_LIST_INFO, CityInfoList.class);
        // With a saved list the city is matched at once from the saved copy. A background request
        // then refreshes the saved copy but does not rematch, so new data shows up on the next
        // load.
        if (data != null) {
            KVStore.getDefault().put("key_select_grade_city_json", AppRuntime.getGson().toJson(data));
            provinceList = data.getProvinces();
            cityCodes54Set = data.getCityCode54Set();
            matchCityInfo(currentCityInfo, provinceList);
            if (coursePageDialog != null) {
                coursePageDialog.callback(-1);
            }
            addRequest(NetRequests.post(getActivity(), input, new Net.SuccessListener<CityInfoList>() {
                @Override
                public void onResponse(CityInfoList response) {
                    if (response != null)
                        LivePreferenceUtils.putObject(LiveCommonPreference.KEY_CITY_LIST_INFO, response);
                }
            }, new Net.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {

                }
            }));
            return;
        }
        // Nothing saved: the network result is matched and saved. The error branch still calls the
        // dialog callback, so the dialog never waits forever on a failed request.
        addRequest(NetRequests.post(getActivity(), input, new Net.SuccessListener<CityInfoList>() {
            @Override
            public void onResponse(CityInfoList response) {
                if (response == null) return;
                KVStore.getDefault().put("key_select_grade_city_json", AppRuntime.getGson().toJson(response));
                provinceList = response.getProvinces();
                cityCodes54Set = response.getCityCode54Set();
                matchCityInfo(currentCityInfo, provinceList);
                LivePreferenceUtils.putObject(LiveCommonPreference.KEY_CITY_LIST_INFO, response);
                if (coursePageDialog != null) {
                    coursePageDialog.callback(-1);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (coursePageDialog != null) {
                    coursePageDialog.callback(-1);
                }
            }
        }));
    }

    /**
     * Fallback when device location is unavailable or times out. Either outcome ends in
     * loadCityList, because handleLocatedCity also calls it.
     */
    private void loadUserCity() {
        addRequest(NetRequests.post(getActivity(), UserCityInfo.Input.buildInput(), new Net.SuccessListener<UserCityInfo>() {
            @Override
            public void onResponse(UserCityInfo response) {
                if (response == null) {
                    loadCityList();
                } else {
                    handleLocatedCity(response);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                loadCityList();
            }
        }));
    }

    /**
     * Adopts a city chosen in the city-change dialog. It needs both the province list and the
     * config. cityCodes54Set is filled together with provinceList in loadCityList, so it is
     * present here.
     */
    private void updateUserCity(final UserCityInfo cityInfo) {
        if (provinceList == null) return;
        if (goodsSkuCate == null) return;
        // A city outside the 54 set forces the stored education system to "63-edu-system". A city
        // inside the set leaves the stored value unchanged.
        if (!cityCodes54Set.contains(cityInfo.userCityInfoV1.cityCode)) {
            PreferenceUtils.setString(LivePreference.KEY_USER_EDUCATIONAL_SYSTEM, "63-edu-system");
        }
        // Logged-in users change city only after the server answers res "1". Logged-out users save
        // and rematch immediately. In both cases full-web mode gets a GradeChangedEvent carrying
        // the city name.
        if (LiveCommonHelper.getInstance().isLogin2()) {
            UpdateUserCityInfo.Input input = UpdateUserCityInfo.Input.buildInput(cityInfo.userCityInfoV1.cityCode, cityInfo.userCityInfoV1.cityName, cityInfo.userCityInfoV1.province);
            addRequest(NetRequests.post(getActivity(), input, new Net.SuccessListener<UpdateUserCityInfo>() {
                @Override
                public void onResponse(UpdateUserCityInfo response) {
                    if (response != null && response.res.equals("1")) {
                        saveSchoolCity(cityInfo.userCityInfoV1.cityName, cityInfo.userCityInfoV1.cityCode);
                        matchCityInfo(cityInfo, provinceList);
                        if (showByFullWebView)
                            MessageSender.sendSafely(new GradeChangedEvent(cityInfo.userCityInfoV1.cityName));
                    }
                }
            }, new Net.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                }
            }));
        } else {
            saveSchoolCity(cityInfo.userCityInfoV1.cityName, cityInfo.userCityInfoV1.cityCode);
            matchCityInfo(cityInfo, provinceList);
            if (showByFullWebView)
                MessageSender.sendSafely(new GradeChangedEvent(cityInfo.userCityInfoV1.cityName));
        }
    }

    /**
     * Fetches gray-level settings for the grade, stores the whole response and its user-center
     * URL, then broadcasts two indexed events. No error listener is registered.
     */
    private void loadGrayLevel(String online) {
        final GrayLevel.Input input = GrayLevel.Input.buildInput(online);
        Net.post(getActivity(), input, new Net.SuccessListener<GrayLevel>() {
            @Override
            public void onResponse(GrayLevel response) {
                LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GRAYPLEVEL, response);
                LivePreferenceUtils.putString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL, response.userCenter.h5url);
                MessageSender.sendSafely(new TaggedValue<>(55));
                MessageSender.sendIndex(59);

            }
        }, null);
    }

    // 切换年纪
    private void changeGradeOnline(final int gradeId, final String gradeName) {
        // Server-side grade change for logged-in users. The loading view is shown unless in
        // full-web mode. On success the id is stored, changeGradeLocal repaints and user info is
        // synced. On error the main view comes back with a toast.
        gradeRequesting = true;
        if (!showByFullWebView) {
            viewSwitcher.showView(SwitchListViewUtil.ViewType.LOADING_VIEW);
        }
        LiveCommonHelper.getInstance().updateGrade(getActivity(), gradeId, new UserCenterService.UserGradeUpdateCallBack() {
            @Override
            public void onSuccess() {
                gradeRequesting = false;
                LiveCommonHelper.getInstance().setGradeId2(gradeId);
                changeGradeLocal(gradeId, gradeName);
                ServiceProvider.get(HomeworkSyncService.class).syncUserInfo();
            }

            @Override
            public void onError() {
                gradeRequesting = false;
                viewSwitcher.showView(SwitchListViewUtil.ViewType.MAIN_VIEW);
                DialogUtil.showToast(getActivity(), getString(R.string.grade_update_error), false);
            }
        });
    }

    /**
     * Central render step for a config. fromBackground (the state's cache flag) keeps an existing
     * goodsSkuCate, and showGradeDialog decides whether the pager is rebuilt. Null data or a
     * detached fragment does nothing. Any exception is caught and printed, which can leave the
     * views half updated.
     */
    void applySkuCate(GoodsGetskucate data, boolean showWeb, String url, boolean fromBackground, boolean showGradeDialog) {
        Log.i("tag5", "LiveContainerFragment onCateResponse, showByFullWebView: " + showWeb +
                ", pageUrlFullWebView: " + url);

        if (data == null || !isAdded()) return;
        try {
            if (!fromBackground || goodsSkuCate == null) {
                goodsSkuCate = data;
            }
            // The JSON snapshot is written once per fragment lifetime. After that the key exists
            // until onDestroy removes it.
            if (!fromBackground && !KVStore.getDefault().containsKey("key_select_grade_sku_cate_json")) {
                KVStore.getDefault().put("key_select_grade_sku_cate_json", AppRuntime.getGson().toJson(goodsSkuCate));
            }
            StateStore.instance.update(HomePageAbconf.from(showWeb, url));
            showByFullWebView = showWeb;
            pageUrlFullWebView = url;
            // Only a foreground, non-web config sets up the parent's search data with the abTest
            // value and shows its tab bar.
            if (!showWeb && !fromBackground) {
                if (getParentFragment() instanceof SelectCourseTabFragment) {
                    ((SelectCourseTabFragment) getParentFragment()).initSearchData(goodsSkuCate.abTest);
                    ((LiveSelectTabFragment) getParentFragment()).setTabBarVisible(true);
                }
            }
            if (getParentFragment() instanceof LiveSelectTabFragment) {
                ((LiveSelectTabFragment) getParentFragment()).updateFullWebView(showWeb, url);
            }
            // Replaces the loading, empty or error view before the mode-specific layout is built.
            viewSwitcher.showView(SwitchListViewUtil.ViewType.MAIN_VIEW);
            if (showWeb) {
                applyFullWebGrade(showGradeDialog, data);
            } else {
                applyGradeData(showGradeDialog, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查找选中的年级，显示Dialog 空白页还需要重新请求
    private void applyGradeData(boolean showGradeDialog, GoodsGetskucate goodsGetskucate) {
        // Builds the subject pager for the current grade. resolveGradeId may change the grade,
        // which triggers updateGrade. An unknown grade gets a blank item so the rest of the method
        // has something to work with.
        subjectContainer.setVisibility(View.GONE);
        GoodsGetskucate.CateList cateList = GradeDialogHelper.getCateList(goodsGetskucate);
        int oldGradeId = gradeId;
        gradeId = GradeDialogHelper.resolveGradeId(oldGradeId);
        GoodsGetskucate.CateList.XuebuListItem.GradeListItem gradeItem = GradeDialogHelper.getGradeItem(gradeId, cateList);
        if (gradeItem == null) {
            gradeItem = new GoodsGetskucate.CateList.XuebuListItem.GradeListItem();
            gradeItem.gradeName = "";
            gradeItem.gradeId = gradeId;
        }
        if (oldGradeId != gradeId) {
            updateGrade(gradeItem.gradeId, gradeItem.gradeName);
        }
        // The adapter, pager and tab strip are rebuilt only on an explicit request or a grade
        // change. This keeps the current page on plain refreshes.
        if (showGradeDialog || oldGradeId != gradeId) {
            pagerAdapter.setGradeData(gradeId, gradeItem, newLiveHome, fromHomeActivity, showByFullWebView, pageUrlFullWebView);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(0);
            tabStrip.setViewPager(viewPager);
            boolean gradeEmpty = gradeItem.subjectList == null || gradeItem.subjectList.size() < 1;
            tabStrip.setVisibility(gradeEmpty ? View.GONE : View.VISIBLE);
        }
        xuebuAdapter = new LiveSelectXuebuAdapter(getActivity());
        xuebuAdapter.setOnGradeClickListener(LiveContainerFragment.this);
        xuebuAdapter.setData(goodsSkuCate);
        LiveSelectTabFragment liveSelectTabFragment = (LiveSelectTabFragment) getParentFragment();
        // With no subjects the empty layout replaces the pager. The early return means search URL,
        // cart URL and city are not pushed to the parent for this grade.
        if (gradeItem.subjectList.size() == 0) {
            if (liveSelectTabFragment != null) {
                if (gradeId == 61) {
                    liveSelectTabFragment.setGradeText("", gradeId);
                } else {
                    liveSelectTabFragment.setGradeText("", gradeId);
                }
            }
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.live_subject_empty, null);
            emptyView.setBackgroundColor(getResources().getColor(android.R.color.white));
            viewSwitcher.showView(SwitchListViewUtil.ViewType.EMPTY_VIEW, emptyView);
            return;
        }
        // Restores the previous subject. Example: subjects with ids [1, 3, 5] and subjectId 3
        // select page index 1. No match keeps the current page.
        if (subjectId != 0) {
            for (int i = 0; i < gradeItem.subjectList.size(); i++) {
                if (subjectId == gradeItem.subjectList.get(i).subjectId) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
        // An empty name pushes blank grade text. Otherwise the name is adopted unless the privacy
        // "not grade" flag is set, and the grade text is still pushed.
        if ("".equals(gradeItem.gradeName)) {
            if (liveSelectTabFragment != null) {
                liveSelectTabFragment.setGradeText(gradeItem.gradeName, gradeId);
            }
        } else {
            if (!ServiceProvider.get(PrivacySettingService.class).isSetNotGrade()) {
                gradeName = gradeItem.gradeName;
            }
            gradeId = gradeItem.gradeId;
            if (liveSelectTabFragment != null) {
                liveSelectTabFragment.setGradeText(gradeItem.gradeName, gradeId);
            }
        }
        // Only the empty-name branch can reach this with a different id, because the other branch
        // already copied it. The new id is then written to the KV store.
        if (gradeId != gradeItem.gradeId) {
            gradeId = gradeItem.gradeId;
            KVStore.getDefault().put("", gradeId + "");
        }
        // The grade id is appended as text to the search URL. For example, grade 3 appends "3".
        if (!TextUtils.isEmpty(goodsSkuCate.searchUrl)) {
            ((LiveSelectTabFragment) getParentFragment()).setSearchUrl2(goodsSkuCate.searchUrl + gradeId);
        }
        ((LiveSelectTabFragment) getParentFragment()).updateCartUrl(goodsSkuCate.shoppingCartUrl);
        ServiceProvider.get(IndexService.class).setCourseFeUrl(goodsSkuCate.shoppingCartUrl, getActivity());
        ServiceProvider.get(IndexService.class).resetSlideToTop(getActivity());
        // Re-shows the city after every render so the parent label follows the current city.
        if (currentCityInfo != null) {
            updateParentCity(currentCityInfo.userCityInfoV1.cityName);
        }
        if (goodsGetskucate != null && liveSelectTabFragment != null) {
            liveSelectTabFragment.showBubble(goodsGetskucate.bubbleInfo);
        }
    }

    /**
     * Treats a finishing or destroyed activity, or one whose window is not on screen, as not
     * alive, so no dialog is attached to it.
     */
    private boolean isActivityAlive() {
        Activity act = getActivity();
        if (act == null || act.isFinishing() || act.isDestroyed() || !act.getWindow().getDecorView().isShown()) {
            return false;
        }
        return true;
    }

    /**
     * Pushes blank grade text with the current id. It is used when the user chose not to set a
     * grade.
     */
    private void notifyGradeChanged() {
        LiveSelectTabFragment liveSelectTabFragment = (LiveSelectTabFragment) getParentFragment();
        if (liveSelectTabFragment != null) {
            liveSelectTabFragment.setGradeText("", gradeId);
        }
    }

    /**
     * Bus event 45 reloads the config unless full-web mode is active.
     */
    @Subscribe(eventId = 45,
            threadMode = ThreadMode.MAIN)
    public void OnCateUpdate(TaggedValue tag) {
        if (showByFullWebView) {
            return;
        }
        loadData();
    }

    /**
     * Bus event 4 marks the user as a buying user in preferences.
     */
    @Subscribe(eventId = 4,
            threadMode = ThreadMode.MAIN)
    public void OnRefreshRightBtnEvent(TaggedValue tag) {
        LivePreferenceUtils.putBoolean(LiveBaseWorkPreference.KEY_LIVE_BUYING_USER, true);
    }

    /**
     * Called on each resume when the grade feature is on. Logged-in users refetch the server city.
     * Logged-out users rematch only when the saved code differs from the current one and both
     * config and province list are loaded. Example: saved 12, current 7, so the current city is
     * rebuilt from preferences.
     */
    private void checkSchoolCity() {
        if (!GradeDialogHelper.isGradeFeatureOn()) return;
        if (LiveCommonHelper.getInstance().isLogin2()) {
            loadSaasCity();
        } else {
            int cityCode = PreferenceUtils.getInt(LivePreference.KEY_USER_SCHOOL_CITY_ID);
            if (currentCityInfo != null && cityCode != currentCityInfo.userCityInfoV1.cityCode && goodsSkuCate != null && provinceList != null) {
                String city = PreferenceUtils.getString(LivePreference.KEY_USER_SCHOOL_CITY);
                currentCityInfo = createUserCityInfo(city, cityCode, "");
                matchCityInfo(currentCityInfo, provinceList);
            }
        }
    }

    /**
     * An invalid state is ignored. Without an A/B config the current web mode and URL are kept.
     * The state's cache and local flags become applySkuCate's background and rebuild flags.
     */
    private void handleHomePageAbconf(HomeState state) {
        if (!state.isValid()) return;
        boolean showWebAbTest = showByFullWebView;
        String pageUrl = pageUrlFullWebView;
        if (state.abconf != null) {
            showWebAbTest = state.abconf.isTabOpen();
            pageUrl = state.abconf.getPageUrl();
        }
        applySkuCate(state.skuCate, showWebAbTest, pageUrl, state.fromCache, state.fromLocal);
    }

    /**
     * Non-cancelable prompt naming both cities. Close forgets the located city. Change adopts the
     * located city through updateUserCity.
     */
    private void showCityChangeDialog(UserCityInfo fromCity, UserCityInfo toCity) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.live_city_changed_dialog, null);
        ((TextView) view.findViewById(R.id.content)).setText("当前定位到您在" + fromCity.userCityInfoV1.cityName + "，\n是否继续浏览" + toCity.userCityInfoV1.cityName);
        view.findViewById(R.id.close).setOnClickListener(v -> {
            locatedCityInfo = null;
            dialogManager.dismissViewDialog();
        });
        view.findViewById(R.id.change).setOnClickListener(v1 -> {
            updateUserCity(fromCity);
            dialogManager.dismissViewDialog();
        });
        dialogManager
                .viewDialog(getActivity())
                .view(view)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * Records the located city only when its name is non-empty and differs from the current one.
     * currentCityInfo must already be set, which loadLocationCity does first. The city list is
     * always loaded afterwards.
     */
    private void handleLocatedCity(UserCityInfo cityInfo) {
        if (!TextUtils.isEmpty(cityInfo.userCityInfoV1.cityName) && !cityInfo.userCityInfoV1.cityName.equals(currentCityInfo.userCityInfoV1.cityName)) {
            locatedCityInfo = cityInfo;
            LivePreferenceUtils.putString(LiveCommonPreference.KEY_LIVE_LOCATION_INFO, cityInfo.userCityInfoV1.cityName);
        }
        loadCityList();
    }

    /**
     * Builds a fresh city object. A code of 0 or an empty province is filled in later by
     * matchCityInfo from the province list.
     */
    private UserCityInfo createUserCityInfo(String city, int cityCode, String province) {
        UserCityInfo userCityInfo = new UserCityInfo();
        userCityInfo.userCityInfoV1 = new UserCityInfo.UserCityInfoV1();
        userCityInfo.userCityInfoV1.cityName = city;
        userCityInfo.userCityInfoV1.cityCode = cityCode;
        userCityInfo.userCityInfoV1.province = province;
        return userCityInfo;
    }

    private void matchCityInfo(UserCityInfo cityInfo, List<CityInfoList.Province> provinceList) {
        // currentCityInfo is replaced before the province check. A city that arrives before the
        // list loads is therefore remembered and matched on a later call.
        if (cityProcessing) return;
        if (cityInfo == null) return;
        currentCityInfo = cityInfo;
        if (provinceList == null) return;
        // An empty city name clears 54 support, forces the 63 system and re-renders the config.
        if (TextUtils.isEmpty(cityInfo.userCityInfoV1.cityName)) {
            // 无城市年级
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_USER_SUPPORT_54_EDU_SYSTEM, false);
            PreferenceUtils.setString(LivePreference.KEY_USER_EDUCATIONAL_SYSTEM, "63-edu-system");
            if (goodsSkuCate != null) {
                applySkuCate(goodsSkuCate, showByFullWebView, pageUrlFullWebView, false, false);
            }
            return;
        }
        cityProcessing = true;
        //定位城市和当前城市
        cityChanged = locatedCityInfo != null && !locatedCityInfo.userCityInfoV1.cityName.equals(currentCityInfo.userCityInfoV1.cityName);
        if (cityChanged && locatedCityInfo.userCityInfoV1.cityCode == 0) {
            for (CityInfoList.Province province : provinceList) {
                for (CityInfoList.City city : province.cities) {
                    if (locatedCityInfo.userCityInfoV1.cityName.equals(city.n)) {
                        locatedCityInfo.userCityInfoV1.cityCode = city.cityCode;
                        break;
                    }
                }
            }
        }
        // The passed object is changed in place: missing code and province are filled from the
        // first matching city. The 54-set lookup then updates the education preferences and the
        // config is re-rendered. A name with no match only clears the guard.
        for (CityInfoList.Province province : provinceList) {
            for (CityInfoList.City city : province.cities) {
                if (cityInfo.userCityInfoV1.cityName.equals(city.n)) {
                    if (cityInfo.userCityInfoV1.cityCode == 0) {
                        cityInfo.userCityInfoV1.cityCode = city.cityCode;
                    }
                    if (TextUtils.isEmpty(cityInfo.userCityInfoV1.province)) {
                        cityInfo.userCityInfoV1.province = province.n;
                    }
                    if (cityCodes54Set != null) {
                        boolean support54 = cityCodes54Set.contains(cityInfo.userCityInfoV1.cityCode);
                        LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_USER_SUPPORT_54_EDU_SYSTEM, support54);
                        if (!support54)
                            PreferenceUtils.setString(LivePreference.KEY_USER_EDUCATIONAL_SYSTEM, "63-edu-system");
                    }
                    if (goodsSkuCate != null) {
                        applySkuCate(goodsSkuCate, showByFullWebView, pageUrlFullWebView, false, false);
                    }
                    cityProcessing = false;
                    return;
                }
            }
        }
        cityProcessing = false;
    }

    /**
     * Full-web layout with one synthetic subject (id 1, empty name, URL pageUrlFullWebView) under
     * the current grade name. fixViewPagerBug chooses between the child fragment in
     * subjectContainer and a one-page pager. The tab strip is hidden in both cases.
     */
    private void applyFullWebGrade(boolean showGradeDialog, GoodsGetskucate goodsGetskucate) {
        int oldGradeId = gradeId;
        gradeId = GradeDialogHelper.resolveGradeId(oldGradeId);
        GoodsGetskucate.CateList.XuebuListItem.GradeListItem gradeItem = new GoodsGetskucate.CateList.XuebuListItem.GradeListItem();
        gradeItem.gradeName = gradeName;
        gradeItem.gradeId = gradeId;
        GoodsGetskucate.CateList.XuebuListItem.GradeListItem.SubjectListItem subjectItem = new GoodsGetskucate.CateList.XuebuListItem.GradeListItem.SubjectListItem();
        subjectItem.subjectName = "";
        subjectItem.subjectId = 1;
        subjectItem.subjectIndexUrl = pageUrlFullWebView;
        gradeItem.subjectList = new ArrayList<>();
        gradeItem.subjectList.add(subjectItem);
        if (fixViewPagerBug) {
            if (subjectContainer != null) {
                subjectContainer.setVisibility(View.VISIBLE);
                showCourseFragment(subjectItem);
            }
            if (viewPager != null) {
                viewPager.setVisibility(View.GONE);
            }
        } else {
            if (viewPager != null) {
                viewPager.setVisibility(View.VISIBLE);
            }
            // Like applyGradeData, the pager adapter is reset only on an explicit request or a
            // grade change.
            if (showGradeDialog || oldGradeId != gradeId) {
                pagerAdapter.setGradeData(gradeId, gradeItem, newLiveHome, fromHomeActivity, showByFullWebView, pageUrlFullWebView);
                viewPager.setAdapter(pagerAdapter);
            }
            subjectContainer.setVisibility(View.GONE);
        }
        if (tabStrip != null) tabStrip.setVisibility(View.GONE);
        // A fresh adapter is built so the native grade dialog shows the current config.
        // refreshAdapter later reuses it.
        xuebuAdapter = new LiveSelectXuebuAdapter(getActivity());
        xuebuAdapter.setOnGradeClickListener(LiveContainerFragment.this);
        xuebuAdapter.setData(goodsSkuCate);
        if (!"".equals(gradeItem.gradeName)) {
            if (!ServiceProvider.get(PrivacySettingService.class).isSetNotGrade()) {
                gradeName = gradeItem.gradeName;
            }
            gradeId = gradeItem.gradeId;
        }
        if (gradeId != gradeItem.gradeId) {
            gradeId = gradeItem.gradeId;
            KVStore.getDefault().put("", gradeId + "");
        }
        // Passes the cart URL to the index service in this mode too, even though parent URLs are
        // not updated here.
        ServiceProvider.get(IndexService.class).setCourseFeUrl(goodsSkuCate.shoppingCartUrl, getActivity());
    }

    /**
     * Logged-in users only. The map is keyed by uid plus "GradeClick". While the config asks for a
     * bubble, a user-initiated change records 1.0. Once the config no longer asks, the key is
     * removed and the map is saved back.
     */
    private void saveGradeBubbleState(boolean fromUser) {
        if (!ServiceProvider.get(UserService.class).isLogin()) return;
        logger.i("saveGradeClickTime", "fromUser:" + fromUser);
        Map<String, Double> ret;
        String key = ServiceProvider.get(UserService.class).getUid() + "GradeClick";
        ret = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_LIVE_BUBBLE_TIPS, HashMap.class);

        if (goodsSkuCate != null && goodsSkuCate.bubbleInfo != null && goodsSkuCate.bubbleInfo.isNeedBubble) {
            if (fromUser) {
                if (ret == null) {
                    ret = new HashMap<String, Double>();
                }
                ret.put(key, 1.0);
                LivePreferenceUtils.putObject(LiveCommonPreference.KEY_LIVE_BUBBLE_TIPS, ret);
                logger.i("saveGradeClickTime", "保存年级切换记录");
            }
        } else {
            if (ret != null) {
                ret.remove(key);
                LivePreferenceUtils.putObject(LiveCommonPreference.KEY_LIVE_BUBBLE_TIPS, ret);
                logger.i("saveGradeClickTime", "清除年级切换记录");
            }
        }
    }

    /**
     * Runs each time the tab becomes visible. A pending login refresh (needResume) is replayed 250
     * ms later through refreshTask. The grade id is republished and hot words are requested for
     * it.
     */
    private void resume() {
        checkGradeOnResume();

        checkSchoolCity();

        refreshAdapter();
        refreshNotices();

        loadCartNum();
        if (needResume) {
            mainHandler.postDelayed(refreshTask, 250);
            needResume = false;
        }
        reportPageView();
        KVStore.getDefault().put("", gradeId + "");
        requestHotData(gradeId);
    }

    /**
     * Broadcasts the cart count. Logged-out users get 0 without a request, and the count is
     * skipped entirely in full-web mode.
     */
    private void loadCartNum() {
        if (showByFullWebView) return;
        if (LiveCommonHelper.getInstance().isLogin2()) {
            final GoodsNaCartNum.Input input = GoodsNaCartNum.Input.buildInput();
            NetRequests.post(getActivity(), input, new Net.SuccessListener<GoodsNaCartNum>() {
                @Override
                public void onResponse(GoodsNaCartNum response) {
                    MessageSender.sendSafely(new SelectTabModel.CartCountEvent("", response.cartNum));
                }
            }, new Net.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                }
            });
        } else {
            MessageSender.sendSafely(new SelectTabModel.CartCountEvent("", 0));
        }
    }

    /**
     * Set by loginAfterRefresh outside full-web mode. resume consumes it.
     */
    private boolean needResume;

    /**
     * Shows the saved city first. No saved city, or a non-YK app, goes straight to the city list.
     * With coarse-location permission a location request races a 5000 ms timeout. Without
     * permission only the list is loaded, and a missing permission service stops here.
     */
    private void loadLocationCity() {
        String city = PreferenceUtils.getString(LivePreference.KEY_USER_SCHOOL_CITY);
        int code = PreferenceUtils.getInt(LivePreference.KEY_USER_SCHOOL_CITY_ID);
        updateParentCity(city);
        currentCityInfo = createUserCityInfo(city, code, "");
        if (TextUtils.isEmpty(city) && code == 0) {
            loadCityList();
            return;
        }
        if (!LiveCommonHelper.isYkApp()) {
            loadCityList();
            return;
        }
        IPermissionCheckService permissionService = ServiceFactory.getService(IPermissionCheckService.class);
        if (permissionService != null) {
            if (permissionService.hasPermissions("android.permission.ACCESS_COARSE_LOCATION")) {
                locationReceived = false;
                locationTimeoutTask = new LocationTimeoutTask(this);
                mainHandler.postDelayed(locationTimeoutTask, 5000);
                ServiceLocator.getProvider().get(ILocationService.class).requestLocationForChooseSchool(null, this, new ILocationService.LocationCallback() {
                    @Override
                    public void onLocation(Object param) {
                        // A callback after the timeout, or a second callback, is ignored because
                        // locationReceived is already set.
                        if (locationReceived) return;
                        locationReceived = true;
                        mainHandler.removeCallbacks(locationTimeoutTask);
                        LocationService.Location location = ServiceProvider.get(LocationService.class).getLocation(param);
                        // A located city carries code 0 and is resolved by name in matchCityInfo.
                        // An empty result falls back to the user-city endpoint.
                        if (location != null && !TextUtils.isEmpty(location.city)) {
                            UserCityInfo cityInfo = createUserCityInfo(location.city, 0, location.province);
                            handleLocatedCity(cityInfo);
                        } else {
                            loadUserCity();
                        }
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm() {

                    }
                });
                return;
            }
            handleLocatedCity(currentCityInfo);
        }
    }

    /**
     * Sends the page-view stat for this tab on every resume.
     */
    private void reportPageView() {
        StatLogger.logStat("", "", "", "", "");
    }

    /**
     * Broadcasts two indexed events on each resume.
     */
    private void refreshNotices() {
        MessageSender.sendIndex(6);
        MessageSender.sendIndex(7);
    }

    /**
     * Skipped for one fixed package name. For logged-in users it syncs the name. It replaces 255
     * with the default grade, and because both sides become that default, no reload follows.
     * Privacy "not grade" blanks the text and stops. A different id reloads the config unless in
     * full-web mode.
     */
    private void checkGradeOnResume() {
        if (LiveCommonHelper.getApplication().getPackageName().equals("com.dradenor.parent")) {
            return;
        }
        if (LiveCommonHelper.getInstance().isLogin2()) {
            int id = LiveCommonHelper.getGradeId();
            String name = LiveCommonHelper.getInstance().getGradeName2();
            if (!name.equals(gradeName)) {
                gradeName = name;
            }
            if (id == 255) {
                gradeId = GradeConfig.getDefaultGrade();
                id = GradeConfig.getDefaultGrade();
            }
            if (ServiceProvider.get(PrivacySettingService.class).isSetNotGrade()) {
                notifyGradeChanged();
                return;
            }
            if (id != gradeId) {
                gradeId = id;
                if (!showByFullWebView) loadData();
            }
        } else {
            // Logged-out users only get the blank grade text when the privacy flag is set. Their
            // grade is not compared.
            if (ServiceProvider.get(PrivacySettingService.class).isSetNotGrade()) {
                notifyGradeChanged();
            }
        }
    }

    /**
     * Applies a grade locally. It stores the grade in GradeService and the KV store, pushes search
     * and cart URLs to the parent, and records the change time in seconds in two places.
     * refreshTask re-renders the cached config with a forced pager rebuild, except in full-web
     * mode.
     */
    private void changeGradeLocal(int gradeId, String gradeName) {
        this.gradeId = gradeId;
        if (!ServiceProvider.get(PrivacySettingService.class).isSetNotGrade()) {
            this.gradeName = gradeName;
        }
        ServiceProvider.get(GradeService.class).setGradeId(this.gradeId);
        LiveSelectTabFragment liveSelectTabFragment = (LiveSelectTabFragment) getParentFragment();
        if (goodsSkuCate != null) {
            if (!TextUtils.isEmpty(goodsSkuCate.searchUrl) && liveSelectTabFragment != null) {
                liveSelectTabFragment.setSearchUrl2(goodsSkuCate.searchUrl + this.gradeId);
            }
            if (liveSelectTabFragment != null)
                liveSelectTabFragment.updateCartUrl(goodsSkuCate.shoppingCartUrl);
        }
        KVStore.getDefault().put("", this.gradeId + "");
        if (!showByFullWebView) mainHandler.post(refreshTask);
        ServiceProvider.get(HomeworkSyncService.class).setLastChangeGradeTime(System.currentTimeMillis() / 1000);
        PreferenceUtils.setLong(LivePreference.KEY_LIVE_LAST_CHANGE_GRADE_TIME, System.currentTimeMillis() / 1000);
    }

    /**
     * The parent shows the city only when the grade feature is on, and hides it otherwise.
     */
    void updateParentCity(String cityName) {
        LiveSelectTabFragment liveSelectTabFragment = (LiveSelectTabFragment) getParentFragment();
        if (liveSelectTabFragment == null) return;
        if (GradeDialogHelper.isGradeFeatureOn()) {
            liveSelectTabFragment.showCityName(cityName);
        } else {
            liveSelectTabFragment.hideCityName();
        }
    }

    /**
     * Bus event 19 after login. It queues a refresh for the next resume, drops the pending grade
     * dialog, and rechecks the grade and adapter at once.
     */
    @Subscribe(eventId = 19, threadMode = ThreadMode.MAIN)
    public void loginAfterRefresh(TaggedValue tag) {
        if (!showByFullWebView) needResume = true;
        shouldShowGradeDialog = false;
        checkGradeOnResume();
        refreshAdapter();
    }

    /**
     * Rebinds the adapter to the current config. The selection is -1 when the privacy "not grade"
     * flag is set, so no grade is highlighted.
     */
    public void refreshAdapter() {
        if (xuebuAdapter == null) return;
        xuebuAdapter.setOnGradeClickListener(LiveContainerFragment.this);
        xuebuAdapter.setData(goodsSkuCate);
        xuebuAdapter.setSelected(ServiceProvider.get(PrivacySettingService.class).isSetNotGrade() ? -1 : gradeId, false);
    }

    @Override
    public void onClickItem(int gradeId, String gradeName) {
        dialogManager.dismissViewDialog();
        if (this.gradeId == gradeId && this.gradeName.equals(gradeName))
            return;
        if (newLiveHome) {
            StatLogger.logStat("", "ori_sy_popup_sell_", "in_sy_popup_sell_", "", "", StatLogger.popupSourceKey, this.gradeId + "_" + gradeId);
        } else {
            logGradeDialog("");
            StatLogger.logStat("", "ori_sy_popup_sell_", "in_sy_popup_sell_", "", "", StatLogger.popupSourceKey, this.gradeId + "_" + gradeId);
        }
        updateGrade(gradeId, gradeName);
        if (!showByFullWebView) {
            String msg = goodsSkuCate != null && goodsSkuCate.bubbleInfo != null && goodsSkuCate.bubbleInfo.isNeedBubble ? "已选择9月后年级" : "";
            ToastHelper.showToast(msg);
        }
        saveGradeBubbleState(true);
        if (showByFullWebView) {
            MessageSender.sendSafely(new GradeChangedEvent(gradeId, gradeName, ""));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Broadcasts a GradeDialogParams with gradeVisible false and the bubble flag. This is the same
     * event type that showSelectGradleHybridDialog subscribes to. The "main page grade shown"
     * preference is then set.
     */
    public void resetGradeState() {
        GradeDialogParams event = new GradeDialogParams();
        event.gradeVisible = false;
        if (goodsSkuCate != null && goodsSkuCate.bubbleInfo != null)
            event.needBubble = goodsSkuCate.bubbleInfo.isNeedBubble;
        MessageSender.sendSafely(event);
        LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_MAIN_PAGE_SELECT_GRADE, true);
        shouldShowGradeDialog = false;
    }

    public void dismissGradeDialog() {
        if (dialogManager != null && dialogManager.isShowDialog()) {
            dialogManager.dismissViewDialog();
        }
    }

    // 定位城市与当前城市不同时弹出切换提示
    public void checkCityChanged() {
        // Shows the city-change dialog once per detected change. The flag is cleared even when no
        // dialog is shown.
        if (cityChanged) {
            showCityChangeDialog(locatedCityInfo, currentCityInfo);
        }
        cityChanged = false;
    }

    @Deprecated
    public void showGradeDialog(GradeDialogParams gradeDialogParams) {
        // Native grade dialog, used when the grade feature is off. It needs a finished render
        // (xuebuAdapter exists only after applySkuCate set goodsSkuCate), no grade request in
        // flight and no other dialog showing.
        if (gradeRequesting) return;
        if (xuebuAdapter == null) {
            return;
        }
        if (dialogManager.isShowDialog()) {
            return;
        }
        View view;
        if (ScreenUtils.isTablet(AppInitializer.getApplication()) && LiveCommonHelper.isYkApp()) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.live_select_grade_layout_v3, null);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.live_select_grade_layout, null);
        }
        final CustomRecyclerView selectXuebuListview = (CustomRecyclerView) view.findViewById(R.id.listView_select_virberate);
        TextView guideDesc = (TextView) view.findViewById(R.id.guide_desc_text);
        TextView guideTitle = (TextView) view.findViewById(R.id.guide_title_text);
        if (goodsSkuCate != null && !TextUtils.isEmpty(goodsSkuCate.cateTitle)) {
            guideTitle.setText(goodsSkuCate.cateTitle);
        } else {
            guideTitle.setText(gradeDialogParams != null && gradeDialogParams.needBubble ? "请选择9月开学后年级" : "");
        }
        ((ImageView) view.findViewById(R.id.tv_grade_select_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogManager.dismissViewDialog();
                logGradeDialog("");
                Arc.writeLogWithType("hall", 2, "", "年级弹框手动关闭", "", "", "");
            }
        });
        selectXuebuListview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Highlights the current grade, or nothing when the privacy "not grade" flag is set. The
        // second argument differs from refreshAdapter's call.
        xuebuAdapter.setSelected(ServiceProvider.get(PrivacySettingService.class).isSetNotGrade() ? -1 : gradeId, true);
        selectXuebuListview.setAdapter(xuebuAdapter);

        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView footView = new TextView(getContext());
        footView.setText("");
        footView.setGravity(Gravity.CENTER_HORIZONTAL);
        footView.setTextColor(Color.parseColor(""));
        footView.setPadding(0, ScreenUtils.dp2px(16.0f), 0, ScreenUtils.dp2px(0.0f));
        footView.setLayoutParams(rootParams);
        rootParams.gravity = Gravity.CENTER;
        selectXuebuListview.addFooterView(footView);

        // The footer choice turns on the privacy "not grade" flag, sends the unchanged id to the
        // user center, blanks the name, closes every dialog, and notifies full-web mode.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不限制
                StatisticsBase.onNlogStatEvent("");
                ServiceProvider.get(PrivacySettingService.class).setNotGrade(true);
                ServiceProvider.get(UserCenterService.class).gradeUpdate(getActivity(), gradeId, null);
                gradeName = "";
                notifyGradeChanged();
                dismissDialogs();
                if (showByFullWebView) {
                    MessageSender.sendSafely(new GradeChangedEvent(gradeId, gradeName, ""));
                }
            }
        });

        if (!TextUtil.isEmpty(goodsSkuCate.cateList.subTitle)) {
            guideDesc.setVisibility(View.VISIBLE);
            guideDesc.setText(goodsSkuCate.cateList.subTitle);
        }

        StatisticsBase.onNlogStatEvent("LIVE_GRADE_DIALOG_SHOWED");
        BottomSheetBuilder bottomSheetBuilder = dialogManager.createDefaultBuilder(getActivity());
        final boolean isTabletYKApp = ScreenUtils.isTablet(AppInitializer.getApplication()) && LiveCommonHelper.isYkApp();
        // Tablet YK builds a centred dialog 360 dp wide. Everything else gets a bottom sheet whose
        // close button dismisses through dialogManager.
        if (isTabletYKApp) {
            gradeDialog = dialogManager
                    .viewDialog(getActivity())
                    .view(view)
                    .modifier(new BaseDialogModifier() {
                        @Override
                        public void customModify(AlertController controller, View view) {
                            ViewGroup.LayoutParams linearLayoutParams = view.getLayoutParams();
                            linearLayoutParams.width = ScreenUtils.dp2px(360.0f);
                            view.setLayoutParams(linearLayoutParams);
                        }
                    })
                    .show();
        } else {
            gradeDialog = bottomSheetBuilder
                    .setContentMargins(0, 0, 0, 0)
                    .setContentView(view)
                    .setShowCloseButton(true)
                    .setCallback(new CloseCallback() {
                        @Override
                        public void onCloseClick() {
                            dialogManager.dismissViewDialog();
                        }
                    })
                    .show();
        }
        // Logs a back-key or outside cancel, which the close buttons do not pass through.
        if (gradeDialog != null) {
            gradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    logGradeDialog("");
                }
            });
        }
        logGradeDialog("");
        logGradeDialog("");
        Arc.writeLogWithType("hall", 2, "", "年级弹框展示", "", "", "");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeGradeAndSubject(GradeSubjectEvent event) {
        gradeSubjectEvent = event;
        mainHandler.sendEmptyMessageDelayed(1, 200);
    }

    @Subscribe(
            eventId = 22,
            threadMode = ThreadMode.MAIN)
    public void clickYikeTab(TaggedValue tag) {
        int index = viewPager.getCurrentItem();
        Fragment fragment = pagerAdapter.getFragment(index);
        if (fragment instanceof YikeTabCallback) {
            YikeTabCallback callback = (YikeTabCallback) fragment;
            callback.onYikeTabClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        if (pageLifecycleHelper == null) {
            pageLifecycleHelper = new PageLifecycleHelper();
        }
        super.onCreate(savedInstanceState);
        fixViewPagerBug = "1".equals(MercuryUtil.getConfig(MercuryKey.ykFixViewPagerBug));
        logger.i("fixViewPagerBug", "" + fixViewPagerBug);
        gradeId = ServiceProvider.get(GradeService.class).getGradeId();
        KVStore.getDefault().put("", gradeId + "");
        boolean mainGradeVisible = LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_MAIN_PAGE_SELECT_GRADE);
        if (LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE)
                || mainGradeVisible) {
            shouldShowGradeDialog = false;
        } else {
            shouldShowGradeDialog = true;
        }
        // Runs once, because the flag is cleared below. It prefers the user info grade when it is
        // positive and not 255, and writes it back to GradeService.
        if (LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_IS_FIRST_ENTER)) {
            LiveUserInfo info = LiveCommonHelper.getInstance().getUserInfo();
            if (info != null && info.gradeId != 0) {
                if (info.gradeId != 255 && info.gradeId > 0) {
                    gradeId = info.gradeId;
                    ServiceProvider.get(GradeService.class).setGradeId(gradeId);
                }
            } else if (ServiceProvider.get(GradeService.class).getGradeId() != 255 || LiveCommonHelper.isHomeworkApp()) {
                gradeId = ServiceProvider.get(GradeService.class).getGradeId();
            }
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_IS_FIRST_ENTER, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the earlier view. It is first detached from its old parent, because Android
        // refuses to add a view that still has a parent. subjectContainer is looked up again
        // because onDestroyView may have cleared it.
        if (rootView != null && !isDetached() && viewCreated) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            subjectContainer = (ViewGroup) findViewById(R.id.subjectContainer);
            return rootView;
        }

        rootView = LayoutInflater.from(getActivity()).inflate(getMainLayoutId(), null);
        initView(inflater, container, savedInstanceState);
        viewCreated = true;
        return rootView;
    }

    /**
     * Subclasses can override this to supply another root layout. The ids used in initView must
     * exist in it.
     */
    public int getMainLayoutId() {
        return R.layout.live_select_tab_main_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KVStore.getDefault().remove("key_select_grade_sku_cate_json");
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.removeCallbacksAndMessages(null);
        MessageSender.removeIfPresent(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pageLifecycleHelper != null) {
            pageLifecycleHelper.release();
        }
        // With the fix enabled, the container and child fragment are dropped so showCourseFragment
        // finds them again against the new view.
        if (fixViewPagerBug) {
            subjectContainer = null;
            courseFragment = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LiveSelectTabFragment.logTag.e("newSelectTab", "onHiddenChanged=" + hidden);
        if (!hidden) {
            resume();
        }

        //处理嵌套fragment中，父fragment hidden 状态不会传递到子fragment中
        //当父fragment hidden 的时候 手动dispatch 到子fragment中
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (getActivity() == null) {
            return;
        }
        int subjectId;
        if (position != 0) {
            if (newLiveHome) {
                StatLogger.logStat("", "", "", "", LiveCourseFragment.pageCode, StatLogger.pageTypeKey, pagerAdapter.getSubjectId(position) + "", StatLogger.sourceKey, "new");
            } else {
                StatLogger.logStat("", "", "", "", LiveCourseFragment.pageCode, StatLogger.pageTypeKey, pagerAdapter.getSubjectId(position) + "", StatLogger.sourceKey, "new");
            }
        }

        subjectId = pagerAdapter.getSubjectId(position);
        Arc.writeLogWithType("hall", 2, "", pagerAdapter.getPageTitle(position) + " mSubjectId = " + subjectId, "", "", "");
        this.subjectId = subjectId;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FragmentVisibilityKt.isFragmentHidden(this)) {
            return;
        }
        resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playVideo(YiKeViewHolder.VideoParams videoParams) {
        Intent intent = SelfVideoActivity.createIntent(
                getContext(),
                "in_sy_experience_sell_",
                "ori_sy_bankecard_sell_",
                "TYPE_MAIN_VIDEO_BLOCK",
                videoParams.videoUrl,
                videoParams.tagId,
                videoParams.blockId,
                videoParams.title
        );
        startActivity(intent);
    }

    public void setCoursePageDialog(com.baidu.homework.activity.live.main.coursepage.dialog.Callback2 coursePageDialog) {
        // Registers the course-page callback. It fires at once when the grade feature is off or
        // the city list was already requested. Otherwise loadCityList fires it with -1 when it
        // finishes.
        this.coursePageDialog = coursePageDialog;
        if (!GradeDialogHelper.isGradeFeatureOn() || cityListRequested) {
            coursePageDialog.callback(-1);
        }
    }

    // ############## findViewById
    public View findViewById(int id) {
        // Returns null until rootView exists.
        if (rootView == null) return null;
        return rootView.findViewById(id);
    }

    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers on the bus and counts app launches in preferences. It builds the header views,
        // and a tap on the grade text sends GradeSubjectEvent(255, -1) through the delayed handler
        // path.
        if (savedInstanceState == null || savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN", true)) {
            MessageSender.addIfAbsent(this);
        }
        int launchTimes = LivePreferenceUtils.getInt(LiveBaseWorkPreference.KEY_APP_LAUNCH_TIME);
        launchTimes++;
        LivePreferenceUtils.putInt(LiveBaseWorkPreference.KEY_APP_LAUNCH_TIME, launchTimes);
        changeGradeView = View.inflate(getActivity(), R.layout.live_head_grade, null);
        changeGradeView.findViewById(R.id.sub_grade_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeGradeAndSubject(new GradeSubjectEvent(255, -1));
            }
        });
        headerView = View.inflate(getActivity(), R.layout.live_fragment_header, null);
        ((RelativeLayout) headerView.findViewById(R.id.parent)).setPadding(0, 0, 0, StatusBarHelper.getStatusbarHeight(getContext()));
        actionButton = (Button) headerView.findViewById(R.id.back_live_btn);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip);
        // On a tablet YK app under the pad parent, the tab strip moves out of this layout into the
        // parent's bottom bar. It keeps its pager binding.
        if (ScreenUtils.isTablet(AppInitializer.getApplication())
                && LiveCommonHelper.isYkApp()
                && getParentFragment() instanceof PadSelectCourseTabFragment) {
            ViewUtils.removeView(tabStrip);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pad_live_main_container, null);
            tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabStrip);
            ((PadSelectCourseTabFragment) getParentFragment()).addToBottomBar(tabStrip);
        }

        subjectContainer = (ViewGroup) findViewById(R.id.subjectContainer);
        viewPager = (CustomFixViewPager) findViewById(R.id.pager);
        tabStrip.setOnPageChangeListener(this);
        // Uses the child fragment manager so page fragments belong to this fragment.
        pagerAdapter = new LiveMainPagerAdapter(getChildFragmentManager());


        // The retry listener serves the empty, error and no-network views, and each of them
        // reloads the config.
        viewSwitcher = new LiveSwitchListViewUtil(getActivity(), viewPager, headerView, actionButton, retryClickListener, LiveCommonHelper.isYkApp());
        viewSwitcher.setViewOnClickListener(SwitchListViewUtil.ViewType.EMPTY_VIEW, retryClickListener);
        viewSwitcher.setViewOnClickListener(SwitchListViewUtil.ViewType.ERROR_VIEW, retryClickListener);
        viewSwitcher.setViewOnClickListener(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW, retryClickListener);
        // Arguments must be read before loadData, which depends on fromHomeActivity and the
        // web-view settings.
        readArguments();

        loadData();

        if (GradeDialogHelper.isGradeFeatureOn()) {

            // 判断是否是登陆用户
            if (LiveCommonHelper.getInstance().isLogin2()) {
                // Logged-in users first save the server-side school city. loadLocationCity then
                // runs whether or not that request succeeds.
                addRequest(NetRequests.post(getActivity(), SaasUserCityInfo.Input.buildInput(), new Net.SuccessListener<SaasUserCityInfo>() {
                    @Override
                    public void onResponse(SaasUserCityInfo response) {
                        if (response != null) {
                            int cityCode = 0;
                            if (!TextUtils.isEmpty(response.cityCode)) {
                                cityCode = Integer.parseInt(response.cityCode);
                            }
                            saveSchoolCity(response.city, cityCode);
                        }
                        loadLocationCity();
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        loadLocationCity();
                    }
                }));
            } else {
                loadLocationCity();
            }
        }
        userInfo = LiveCommonHelper.getInstance().getUserInfo();

    }

    public void updateGrade(int gradeId, String gradeName) {
        // Shared grade-change entry. It resets cached hot words, applies the grade online or
        // locally depending on login, then requests hot words and gray-level settings for the new
        // id.
        LiveSelectTabFragment.logTag.e("newSelectTab", "updateGradeInfo," + "gradeId=" + gradeId + ",gradeName=" + gradeName);
        LivePreferenceUtils.putObject(LiveCommonPreference.KEY_LIVE_SEARCH_HOT_INFO, new Hotwordrecommend());
        if (LiveCommonHelper.getInstance().isLogin2()) {
            changeGradeOnline(gradeId, gradeName);
        } else {
            changeGradeLocal(gradeId, gradeName);
        }
        requestHotData(gradeId);

        loadGrayLevel(String.valueOf(gradeId));
    }

    /**
     * Shows the no-network view with header and action button, and hides the parent's tab bar.
     */
    public void showNoNetwork() {
        viewSwitcher.applyNoNetworkView(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW, headerView, actionButton);
        if (getParentFragment() instanceof SelectCourseTabFragment) {
            ((LiveSelectTabFragment) getParentFragment()).setTabBarVisible(false);
        }
    }

    void loadData() {
        // Home-activity entry: a saved config is rendered at once with a forced rebuild. Without
        // one the config is requested with an extra input value, and a failure shows the
        // no-network view.
        if (fromHomeActivity) {
            GoodsGetskucate cache = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_GET_NEW_SKU_CATE, GoodsGetskucate.class);
            if (cache != null) {
                Arc.writeLogWithType("hall", 2, "HomeMain_LiveContainer", "新首页 执行 loadData, 使用保存的数据", "", "", "");
                applySkuCate(cache, showByFullWebView, pageUrlFullWebView, false, true);
                return;
            }
            Arc.writeLogWithType("hall", 2, "HomeMain_LiveContainer", "新首页 执行 loadData, 请求接口, 兜底策略,正常不会走此逻辑", "", "", "");
            viewSwitcher.showView(SwitchListViewUtil.ViewType.LOADING_VIEW);
            GoodsGetskucate.Input input = GoodsGetskucate.Input.buildInput(1, 0, 2);
            addRequest(NetRequests.post(getActivity(), input, new Net.SuccessListener<GoodsGetskucate>() {
                @Override
                public void onResponse(GoodsGetskucate response) {
                    applySkuCate(response, showByFullWebView, pageUrlFullWebView, false, true);
                }
            }, new Net.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    showNoNetwork();
                }
            }));
            return;
        }

        // Normal entry: a cache-enabled request may deliver a cached copy first and then the
        // network copy. Each is wrapped in HomeState and rendered through handleHomePageAbconf.
        final long currentTimeMillis = DateUtils.getApproximateServerTimeMillis();
        final GoodsGetskucate.Input input = GoodsGetskucate.Input.buildInput(1, 0);
        final HomeState state = new HomeState();
        state.setPageParams(showByFullWebView, pageUrlFullWebView);
        viewSwitcher.showView(SwitchListViewUtil.ViewType.LOADING_VIEW);
        input.setNeedCache(true);
        requestStartTime = System.currentTimeMillis();
        addRequest(NetRequests.post(getActivity(), input, new Net.SuccessListener<GoodsGetskucate>() {

            String md5 = "";

            @Override
            public void onCacheResponse(GoodsGetskucate response) {
                // Hashes the cached copy's JSON so the network copy can be compared with it.
                md5 = TextUtil.md5(GsonBuilderFactory.createBuilder().toJson(response, GoodsGetskucate.class));
                state.apply(response, true, true);
                LiveContainerFragment.this.handleHomePageAbconf(state);
            }

            @Override
            public void onResponse(GoodsGetskucate response) {
                // An identical network copy is ignored. Example: cache hash h1 and network hash h1
                // return here, skipping the timing report, re-render and preference writes. With
                // no cached copy the hash stays empty and processing goes on.
                if (!TextUtils.isEmpty(md5) && md5.equals(TextUtil.md5(GsonBuilderFactory.createBuilder().toJson(response, GoodsGetskucate.class)))) {
                    return;
                }
                reportRequestTime();
                state.apply(response, false, true);
                LiveContainerFragment.this.handleHomePageAbconf(state);
                // 保存提示状态
                saveGradeBubbleState(false);
                LivePreferenceUtils.putInt(LiveCommonPreference.KEY_LIVE_SELL_USE_WEB_CASE, response.webSwitch);
                LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GET_SKU_CATE, response);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // Resets the creation stamp and logs the failed input with the start time before
                // showing the no-network view.
                createTime = 0;
                LogReportUtils.logApiError(input.toString(), error, currentTimeMillis);
                showNoNetwork();
            }
        }));
    }

    public void readArguments() {
        // The two home flags change only when their keys are present. The web-view fields default
        // to their current values.
        Bundle bundle = getArguments();
        if (bundle != null) {

            if (bundle.containsKey("new_live_home")) {
                newLiveHome = bundle.getBoolean("new_live_home", false);
            }
            if (bundle.containsKey("click_from_home_activity")) {
                fromHomeActivity = bundle.getBoolean("click_from_home_activity", false);
            }
            showByFullWebView = bundle.getBoolean("", showByFullWebView);
            pageUrlFullWebView = bundle.getString("page_url_full_webview", pageUrlFullWebView);
        }
    }

    /**
     * Logs a grade-dialog stat tagged with login state, 1 or 0.
     */
    public void logGradeDialog(String shuaTrunk) {
        StatLogger.logStat(shuaTrunk, "", "", "", "", "login", LiveCommonHelper.getInstance().isLogin2() ? "1" : "0");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSelectGradleHybridDialog(GradeDialogParams gradeDialogParams) {
        if (!isActivityAlive()) return;
        if (!GradeDialogHelper.isGradeFeatureOn()) {
            showGradeDialog(gradeDialogParams);
            return;
        }
        if (gradeRequesting) return;
        if (goodsSkuCate == null || TextUtils.isEmpty(goodsSkuCate.gradePopUpUri))
            return;
        if (dialogManager.isShowDialog()) {
            return;
        }
        StatisticsBase.onNlogStatEvent("LIVE_GRADE_DIALOG_SHOWED");
        // Appends the area flag in full-web mode, changing the config in place. Once appended, the
        // URI no longer ends with "grade-popup", so later calls do not append again.
        if (showByFullWebView && goodsSkuCate.gradePopUpUri.endsWith("grade-popup")) {
            goodsSkuCate.gradePopUpUri += "?isShowAreaFlag=" + gradeDialogParams.areaFlag;
        }
        gradeDialogFragment = SelectGradeHybridDialog.newInstance(LiveCommonHelper.getWebViewUrl2(goodsSkuCate.gradePopUpUri));
        // Added through getFragmentManager rather than the child manager. Committing allows state
        // loss.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().add(gradeDialogFragment, SelectGradeHybridDialog.class.getSimpleName()).commitAllowingStateLoss();
        }

        logGradeDialog("");
        logGradeDialog("");
        Arc.writeLogWithType("hall", 2, "", "年级弹框展示", "", "", "");
    }

    /**
     * Closes any of the three dialog kinds that is showing.
     */
    public void dismissDialogs() {
        if ((gradeDialogFragment != null) && gradeDialogFragment.isVisible()) {
            gradeDialogFragment.dismiss();
        }
        if (dialogManager != null && dialogManager.isShowDialog()) {
            dialogManager.dismissViewDialog();
        }
        if (gradeDialog != null && gradeDialog.isShowing()) {
            gradeDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSelectGrade(CourseItem event) {
        logger.e("feStatusChange", AppRuntime.getGson().toJson(event));
        if (event.offset == 1) {
            ServiceProvider.get(PrivacySettingService.class).setNotGrade(true);
            ServiceProvider.get(UserCenterService.class).gradeUpdate(getActivity(), gradeId, null);
        } else if (event.type > 0) {
            ServiceProvider.get(PrivacySettingService.class).setNotGrade(false);
        }

        if (event.retryCount == 1) {
            event.url = "";
            event.title = "";
            event.sortOrder = 0;
            ServiceProvider.get(CityInfoService.class).setCityInfo(0, "");
        }
        if (event.selected != null) {
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_USER_SUPPORT_54_EDU_SYSTEM, event.selected);
        }
        if (event.position != -1) {
            PreferenceUtils.setString(LivePreference.KEY_USER_EDUCATIONAL_SYSTEM, event.position == 1 ? "63-edu-system" : "54-edu-system");
        }
        PreferenceUtils.setBoolean(LivePreference.KEY_USER_MIX_EDUCATIONAL_SYSTEM, event.flags == 1);
        // The city changes when none is set, when a non-zero code differs from the current one, or
        // when it was cleared. Example: current code 7 and event code 9 saves the new city.
        // Logged-in users adopt it only after the server answers res "1".
        if (currentCityInfo == null || (event.sortOrder != 0 && event.sortOrder != currentCityInfo.userCityInfoV1.cityCode) || event.retryCount == 1) {
            if (LiveCommonHelper.getInstance().isLogin2()) {
                saveSchoolCity(event.url, event.sortOrder);
                UpdateUserCityInfo.Input input = UpdateUserCityInfo.Input.buildInput(event.sortOrder, event.url, event.title);
                addRequest(NetRequests.post(getActivity(), input, new Net.SuccessListener<UpdateUserCityInfo>() {
                    @Override
                    public void onResponse(UpdateUserCityInfo response) {
                        if (response != null && response.res.equals("1")) {
                            updateParentCity(event.url);
                            if (showByFullWebView) {
                                saveSchoolCity(event.url, event.sortOrder);
                            }
                            currentCityInfo = createUserCityInfo(event.url, event.sortOrder, event.title);
                            if (event.type == 0) {
                                ServiceProvider.get(HomeworkSyncService.class).syncUserInfo();
                            }

                        }
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                    }
                }));
            } else {
                currentCityInfo = createUserCityInfo(event.url, event.sortOrder, event.title);
                updateParentCity(event.url);
                saveSchoolCity(event.url, event.sortOrder);
            }
        }

        // offset 1 blanks the grade. Otherwise a non-zero type becomes the new grade after 200 ms
        // through onGradeUpdateDelayed.
        if (event.offset == 1) {
            event.subtitle = "";
            gradeName = "";
            notifyGradeChanged();
        } else if (event.type != 0) {
            mainHandler.postDelayed(() -> {
                onGradeUpdateDelayed(LiveContainerFragment.this, event);
            }, 200);
        }

        // repeat 1 closes the dialogs. A bubble click is recorded every time, and full-web mode is
        // notified unless the event is enabled.
        if (event.repeat == 1) {
            dismissDialogs();
        }
        saveGradeBubbleState(true);
        if (showByFullWebView && !event.enabled) {
            MessageSender.sendSafely(new GradeChangedEvent(event.type, event.subtitle, event.url));
        }

    }

    public static class GradeSubjectEvent {
        /**
         * The handler for message 1 reads gradeIdValue as the grade and cityIdValue as the subject
         * id.
         */
        public int gradeIdValue;
        public int cityIdValue;

        public GradeSubjectEvent(int gradId, int cityId) {
            this.gradeIdValue = gradId;
            this.cityIdValue = cityId;
        }
    }

    public void reportRequestTime() {
        // Reports the config request time, measured from requestStartTime set in loadData to now.
        Reporter.newParams()
                .setEventId("requestTime")
                .setPageId("")
                .setDuration(System.currentTimeMillis() - requestStartTime)
                .setSource("")
                .setUri("/goods/na/course/getskucate")
                .getReporter().report();
    }

    private long requestStartTime;

    // ------------ Inner Class
    public static class RetryClickListener implements View.OnClickListener {

        /**
         * Held weakly so views keeping this listener do not keep the fragment alive. The back
         * button also logs a click. Every click reloads the config unless in full-web mode.
         */
        private WeakReference<LiveContainerFragment> fragmentRef;

        public RetryClickListener(LiveContainerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_live_btn) {
                StatLogger.logClick("", "");
            }
            LiveContainerFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.showByFullWebView) {
                fragment.loadData();
            }
        }
    }

    public static class RefreshTask implements Runnable {
        /**
         * Re-renders the stored config with a forced pager rebuild. A fragment that has already
         * been collected is skipped, and errors are printed and swallowed.
         */
        private WeakReference<LiveContainerFragment> fragmentRef;

        public RefreshTask(LiveContainerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            LiveContainerFragment fragment = fragmentRef.get();
            if (fragment != null) {
                try {
                    fragment.applySkuCate(fragment.goodsSkuCate, fragment.showByFullWebView, fragment.pageUrlFullWebView, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class LocationTimeoutTask implements Runnable {
        /**
         * Fires 5000 ms after a location request. If no location has arrived, it falls back to the
         * user-city endpoint and marks the location as received, so a late callback is ignored.
         */
        private WeakReference<LiveContainerFragment> fragmentRef;

        public LocationTimeoutTask(LiveContainerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            LiveContainerFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            if (!fragment.locationReceived) {
                fragment.loadUserCity();
                fragment.locationReceived = true;
            }
        }
    }
}
