/*
 * Shows a teacher's detail page as a hybrid web page beneath a native title bar. The static
 * factories pack a relative page path and tracking values into an Intent. onCreate reads them
 * back, prepends the host, appends the tracking values and title bar height as query parameters,
 * and loads the result. As the page scrolls, the title bar fades from transparent to light gray
 * and the title appears. Web actions go to the base activity's onAction, and activity results go
 * to onWebActionActivityResult with the same web view.
 */
package com.baidu.homework.activity.live.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.R;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.YiKeErrorTipHybridWebView;
import com.baidu.homework.common.utils.CookieHelper;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.livecommon.util.TimingCache;
import com.baidu.homework.livecommon.widget.WebActionHost;

import java.util.Objects;

import app.config2.LiveCommonHelper;

import org.json.JSONObject;

import app.router.WebLoadView;

@Route(path = "/basework/live/teacherdetail")
public class TeacherDetailActivity extends LiveBaseActivity implements WebLoadView {

    RelativeLayout titleBarLayout;
    TextView titleView;
    private String url = "";

    @Autowired(name = "logpatch")
    String logPatch = "";
    @Autowired(name = "from")
    String from;
    @Autowired(name = "lastfrom")
    String lastFrom;
    @Autowired(name = "teacher_name")
    String teacherName = "";
    private YiKeErrorTipHybridWebView errorTipWebView;

    private HybridWebView webView;

    /**
     * Ignores the context and returns a fixed relative path ending in teacherUid=. Callers append
     * the id, so id 42 gives a path ending teacherUid=42, and readIntentExtras adds the host
     * later.
     */
    private static String buildUrlPrefix(Context context) {
        return "/course/teachersay/index#/teacherDetail?teacherUid=";
    }

    public static Intent createIntent(Context context, long teacherId, String teacherName) {
        return createIntent(context, buildUrlPrefix(context) + teacherId, 0, teacherName, "from_live_class", "from_live_class", "", teacherId, -1);
    }

    public static Intent createIntent(Context context, long teacherId, String teacherName, String from, String lastFrom, String logPath) {
        return createIntent(context, buildUrlPrefix(context) + teacherId, 0, teacherName, lastFrom, from, logPath, teacherId, -1);
    }

    public static Intent createCommonIntent(Context context, long teacherId, String teacherName, String from, String lastFrom, long sid) {
        return createIntent(context, buildUrlPrefix(context) + teacherId, 0, teacherName, lastFrom, from, "", teacherId, sid);
    }

    public static Intent createUserIntent(Context context, long teacherId, String teacherName) {
        return createIntent(context, buildUrlPrefix(context) + teacherId, 0, teacherName, "from_user_tab", "from_user_tab", "", teacherId, -1);

    }

    /**
     * Only url, logpatch, lastfrom, from and teacher_name are read back in this class; course_id,
     * teacher_uid and sid are stored but not read here.
     */
    public static Intent createIntent(Context context, String url, long courseId, String teacherName, String from, String lastFrom, String logPath, long teacherId, long sid) {
        Intent localIntent = new Intent(context, TeacherDetailActivity.class);
        localIntent.putExtra("url", url);
        localIntent.putExtra("course_id", courseId);
        localIntent.putExtra("logpatch", logPath);
        // The from parameter is stored under lastfrom and lastFrom under from, and
        // readIntentExtras swaps them back. The six-argument overload also passes its two values
        // crossed, so a caller's from ends up in the page's fr parameter and its lastFrom in
        // lastfrom.
        localIntent.putExtra("lastfrom", from);
        localIntent.putExtra("from", lastFrom);
        localIntent.putExtra("teacher_name", teacherName);
        localIntent.putExtra("teacher_uid", teacherId);
        localIntent.putExtra("sid", sid);
        return localIntent;
    }

    /**
     * Overwrites the tracking fields from the Intent. A missing logpatch, lastfrom or from extra
     * leaves its field null, which string concatenation in initView turns into the text null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            String urlStr = intent.getStringExtra("url");
            if (urlStr != null) {
                // The host is prepended only when a url extra exists; otherwise url stays empty.
                url = LiveCommonHelper.getHost() + urlStr;
            }
            logPatch = intent.getStringExtra("logpatch");
            from = intent.getStringExtra("lastfrom");
            lastFrom = intent.getStringExtra("from");
            teacherName = intent.getStringExtra("teacher_name") == null ? "" : intent.getStringExtra("teacher_name");
        }

    }

    private void initView() {
        errorTipWebView = this.findViewById(R.id.error_tip_webview);
        titleBarLayout = this.findViewById(R.id.title_bar_layout);
        titleView = this.findViewById(R.id.title_text);
        titleView.setText(teacherName);
        webView = errorTipWebView.getWebView();
        if (Objects.nonNull(errorTipWebView)) {
            // The default CheckAction handling runs first, then every intercepted action is also
            // passed to onAction.
            errorTipWebView.setActionInterceptor(new WebActionHost.CheckAction() {
                @Override
                public void handleAction(WebAction webAction, JSONObject jsonObject, HybridWebView.ReturnCallback callback) {
                    super.handleAction(webAction, jsonObject, callback);
                    onAction(webAction);
                }
            });
        }


        String urlLast = url;
        urlLast = LiveCommonHelper.formatUrl(urlLast);

        urlLast = urlLast + "&logpath=" + logPatch;
        urlLast = urlLast + "&lastfrom=" + from;
        urlLast = urlLast + "&fr=" + lastFrom;
        // The action bar height is sent in dp, converted from the pixel dimension resource.
        urlLast = urlLast + "&titleBarHeight=" + ScreenUtils.px2dp(getResources().getDimension(R.dimen.actionbar_height));
        CookieHelper.setupCookie(urlLast);
        if (Objects.nonNull(errorTipWebView)) {
            errorTipWebView.loadUrl(urlLast);
        }
        webView.setScrollChangeListener(new HybridWebView.ScrollChangeListener() {
            @Override
            public void onScrollChanged(View v, int l, int t, int oldl, int oldt) {
                // Fade the title bar in between 105 and 165 of scroll
                int t1 = ScreenUtils.px2dp(t);
                // Alpha rises linearly across the 60 dp band. At 135 dp, 255 × 30 / 60 = 127, hex
                // 7f, giving color #7fF2F2F2; at 106 dp the value 4 is padded to 04. The largest
                // value, at 164 dp, is 250 (fa), so the two-digit check always passes here.
                // Exactly 105 or 165 matches no branch and keeps the previous look.
                if (t1 > 105 && t1 < 165) {
                    String alp = Integer.toHexString(255 * (t1 - 105) / 60);
                    if (alp.length() < 2) alp = "0" + alp;
                    if (alp.length() == 2)
                        titleBarLayout.setBackgroundColor(Color.parseColor("#" + alp + "F2F2F2"));
                    titleView.setVisibility(View.GONE);
                } else if (t1 < 105) {
                    titleBarLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    titleView.setVisibility(View.GONE);
                } else if (t1 > 165) {
                    titleBarLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void hideLoadView() {
        if (Objects.nonNull(errorTipWebView))
            errorTipWebView.hideLoadingView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also handed to the base activity's web action handling along with this
        // page's web view.
        super.onWebActionActivityResult(webView, requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. readIntentExtras must run before
        // initView, which uses url and teacherName.
        super.setContentView(R.layout.teacher_detail_activity, true);
        readIntentExtras();
        initView();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported to TimingCache under this instance's toString value, so
        // both calls for one activity share the same key.
        TimingCache.getInstance().onPagePause(toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        TimingCache.getInstance().onPageResume(toString());
    }
}
