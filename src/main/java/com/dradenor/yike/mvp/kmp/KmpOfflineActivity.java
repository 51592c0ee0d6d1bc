package com.dradenor.yike.mvp.kmp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dradenor.yike.mvp.kmp.present.BaseKmpPresent;
import com.dradenor.yike.mvp.kmp.present.KmpOfflineCoursePresent;
import com.syronix.zbkkmp.KmpPages;
import com.tencent.kuikly.core.render.android.css.ktx.JSONObjectExtKt;
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen of the offline-cache Kuikly pages: it opens the page named by the "pageName" extra,
 * with the "pageData" extra (a JSON object) as its data; the course list through its host logic
 * (KmpOfflineCoursePresent), which gets the screen's life cycle. A page that opens another opens a
 * new one of these screens.
 */
public class KmpOfflineActivity extends Activity {
    /** The offline course list. */
    public static final String PAGE_COURSE = "KmpOfflineCourse";

    private BaseKmpPresent present;

    public static Intent createIntent(Context context, String pageName) {
        return new Intent(context, KmpOfflineActivity.class).putExtra("pageName", pageName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        KuiklyRenderViewBaseDelegator delegator = new KuiklyRenderViewBaseDelegator();
        String pageName = getIntent().getStringExtra("pageName");
        if (PAGE_COURSE.equals(pageName)) {
            present = new KmpOfflineCoursePresent(pageName, this, delegator, container);
            present.onLifeCreate();
            return;
        }
        KmpPages.register();
        String pageData = getIntent().getStringExtra("pageData");
        try {
            delegator.onAttach(container, "", String.valueOf(pageName),
                    JSONObjectExtKt.toMap(new JSONObject(pageData == null ? "{}" : pageData)));
        } catch (JSONException e) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (present != null) {
            present.onLifeResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (present != null) {
            present.onLifePause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (present != null) {
            present.onLifeDestroy();
        }
    }
}
