package com.baidu.homework.activity.live.main.coursepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.activity.live.main.dialog.EvaluateDialog;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.IndexAd;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import java.io.File;

import app.live.dialog.LiveNewDialogManager;
import liveupdate.LiveUpdateHelper;

/**
 * The course page of one subject: the subject's web page (or the whole-page address when the
 * home is one web page). Each time it shows it asks its dialog manager which home dialog to show
 * (ad popup, cart tip, rating, ...), and it shows the one chosen.
 */
public class LiveCourseFragment extends BaseFragment {
    /** The statistics code of the course page. */
    public static final String pageCode = "N1";

    private int gradeId;
    private String subjectName;
    private String subjectIndexUrl;
    private long subjectId;
    private int position;
    private boolean newLiveHome;
    private boolean fromHomeActivity;
    private boolean showByFullWebView;
    private String pageUrlFullWebView;

    private HybridWebView webView;
    private LiveNewDialogManager dialogManager;
    private final DialogUtil dialogUtil = new DialogUtil();
    private EvaluateDialog evaluateDialog;
    private boolean firstLoad = true;

    public static LiveCourseFragment newInstance(int gradeId, String subjectName, String subjectIndexUrl, long subjectId,
                                                 int position, boolean newLiveHome, boolean fromHomeActivity,
                                                 boolean showByFullWebView, String pageUrlFullWebView) {
        LiveCourseFragment fragment = new LiveCourseFragment();
        Bundle args = new Bundle();
        args.putInt("grade_id", gradeId);
        args.putString("subject_name", subjectName);
        args.putString("subject_index_url", subjectIndexUrl);
        args.putLong("subject_id", subjectId);
        args.putInt("position", position);
        args.putBoolean("new_live_home", newLiveHome);
        args.putBoolean("click_from_home_activity", fromHomeActivity);
        args.putBoolean("show_by_full_webview", showByFullWebView);
        args.putString("page_url_full_webview", pageUrlFullWebView);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        gradeId = args.getInt("grade_id");
        subjectName = args.getString("subject_name", "");
        subjectIndexUrl = args.getString("subject_index_url", "");
        subjectId = args.getLong("subject_id");
        position = args.getInt("position");
        newLiveHome = args.getBoolean("new_live_home");
        fromHomeActivity = args.getBoolean("click_from_home_activity");
        showByFullWebView = args.getBoolean("show_by_full_webview");
        pageUrlFullWebView = args.getString("page_url_full_webview", "");
        dialogManager = new LiveNewDialogManager(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        webView = new HybridWebView(getActivity());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String url = showByFullWebView && !TextUtils.isEmpty(pageUrlFullWebView) ? pageUrlFullWebView : subjectIndexUrl;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            dialogManager.onDialogRequest(position, firstLoad, gradeId, newLiveHome, fromHomeActivity);
            firstLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        dialogManager.onDialogCancel();
        dismissDialogs();
        super.onDestroy();
    }

    /** The tip that courses were added to the cart, with a way to the cart. */
    public void showAddedToCartDialog(final String cartUrl) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        dialogUtil.showDialog(activity, "已加入选课单", "稍后再看", "去看看", new DialogUtil.ButtonClickListener() {
            @Override
            public void OnLeftButtonClick() {
            }

            @Override
            public void OnRightButtonClick() {
                LiveHelper.openWebUrl(activity, cartUrl);
            }
        }, "课程已加入选课单，快去看看吧");
    }

    /**
     * Tells the page whether a native home dialog was shown (1) or not (0), so that the page
     * holds back its own popup while a higher one shows.
     */
    public void notifyWebBlockedByHigher(int showResult) {
        if (webView != null) {
            webView.callNativeCallback("{\"action_type\":\"webBlockedByHigher\",\"data\":" + showResult + "}");
        }
    }

    public void dismissDialogs() {
        dialogUtil.dismissDialog();
        dialogUtil.dismissViewDialog();
    }

    /** Asks for a rating in the app store; asked once. */
    public void showEvaluateDialog() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        LivePreferenceUtils.putInt(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG, 0);
        evaluateDialog = new EvaluateDialog.EvaluateDialogBuilder(activity)
                .setTitle("喜欢我们的课程吗？给个好评吧")
                .setPositiveButton("去评价", (dialog, which) -> {
                    dialog.dismiss();
                    Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(market);
                    } catch (Exception e) {
                        DialogUtil.showToast("未找到应用商店");
                    }
                })
                .setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss())
                .create();
        evaluateDialog.show();
    }

    public void dismissEvaluateDialog() {
        if (evaluateDialog != null && evaluateDialog.isShowing()) {
            evaluateDialog.dismiss();
        }
        evaluateDialog = null;
    }

    /** Shows the app-update offer of the home page, if any; true when it shows. */
    public boolean showUpgradeDialogIfNeeded(IndexAd indexAd) {
        return LiveUpdateHelper.checkUpdate(AppUpdateStoreInfo.SCENE_INDEX, pageCode);
    }

    /** Fetches the popup ad's picture, then shows it; a tap opens the ad's page. */
    public void downloadPopUpImage(final IndexAd indexAd) {
        final Activity activity = getActivity();
        if (activity == null || indexAd == null || indexAd.popUpAdInfo == null) {
            return;
        }
        final IndexAd.Ad ad = indexAd.popUpAdInfo;
        Net.download(activity, ad.adImg, new Net.SuccessListener<File>() {
            @Override
            public void onResponse(File file) {
                if (file == null || activity.isFinishing() || !isAdded()) {
                    return;
                }
                ImageView image = new ImageView(activity);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                image.setOnClickListener(v -> {
                    dialogUtil.dismissViewDialog();
                    if (!TextUtils.isEmpty(ad.adUrl)) {
                        LiveHelper.openWebUrl(activity, ad.adUrl);
                    }
                });
                dialogUtil.viewDialog(activity).view(image).show();
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
            }
        });
    }

    /** Tells an ad's tracker that the ad was shown. */
    public void sendRdPostUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Net.fetchRequestQueue().add(new StringRequest(Request.Method.GET, url, response -> {
        }, error -> {
        }));
    }
}
