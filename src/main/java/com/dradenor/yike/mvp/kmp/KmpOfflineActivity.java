package com.dradenor.yike.mvp.kmp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.dradenor.yike.mvp.kmp.present.BaseKmpPresent;
import com.dradenor.yike.mvp.kmp.present.KmpOfflineCoursePresent;
import com.dradenor.yike.mvp.kmp.present.KmpOfflineLoadedPresent;
import com.dradenor.yike.mvp.kmp.present.KmpOfflineLoadingPresent;
import com.dradenor.yike.mvp.kmp.present.KmpOfflineSelectPresent;
import com.syronix.zbkkmp.KmpPages;
import com.syronix.zbkkmp.offline.OfflineRes;
import com.syronix.zbkkmp.offline.OfflineResHandler;
import com.syronix.zbkkmp.offline.OfflineType;
import com.tencent.kuikly.core.render.android.css.ktx.JSONObjectExtKt;
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator;
import com.tencent.kuikly.core.render.android.expand.module.KRNotifyModuleKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen of the offline-cache Kuikly pages: it opens the page named by the "pageName" extra,
 * with the "pageData" extra (a JSON object) as its data; the course list, the downloaded videos of a
 * course ("courseId"), the downloads in progress and the lesson picker of a course through their
 * host logic, which gets the screen's life cycle. The downloaded-units page gets its course's lessons
 * from the downloads the app holds. A page that opens another opens a new one of these screens.
 */
public class KmpOfflineActivity extends Activity {
    /** The offline course list. */
    public static final String PAGE_COURSE = "KmpOfflineCourse";
    /** The downloaded videos of one course. */
    public static final String PAGE_LOADED = "KmpOfflineLoaded";
    /** The downloads in progress. */
    public static final String PAGE_LOADING = "KmpOfflineLoading";
    /** The lessons of a course ("courseId") to choose for download. */
    public static final String PAGE_SELECT = "OfflineLessonSelectList";

    private BaseKmpPresent present;
    private JSONObject pageData;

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
        String data = getIntent().getStringExtra("pageData");
        try {
            pageData = new JSONObject(data == null ? "{}" : data);
        } catch (JSONException e) {
            finish();
            return;
        }
        if (PAGE_COURSE.equals(pageName)) {
            present = new KmpOfflineCoursePresent(pageName, this, delegator, container);
        } else if (PAGE_LOADED.equals(pageName)) {
            present = new KmpOfflineLoadedPresent(pageData.optLong("courseId"), pageName, this, delegator, container);
        } else if (PAGE_LOADING.equals(pageName)) {
            present = new KmpOfflineLoadingPresent(pageName, this, delegator, container);
        } else if (PAGE_SELECT.equals(pageName)) {
            present = new KmpOfflineSelectPresent(pageData.optString("courseId"), pageName, this, delegator, container);
        }
        if (present != null) {
            present.onLifeCreate();
            return;
        }
        KmpPages.register();
        // the downloaded-units page reads the records as it is made
        courseLessons();
        delegator.onAttach(container, "", String.valueOf(pageName), JSONObjectExtKt.toMap(pageData));
    }

    /**
     * The lessons of the page's course ("courseId") that the downloads hold, as the lesson pages
     * list them (name, info line, download state, id, index); OfflineResHandler's records become
     * these downloads.
     */
    private String courseLessons() {
        String courseId = pageData.optString("courseId");
        List<OfflineRes> records = OfflineResHandler.INSTANCE.getRecords();
        records.clear();
        JSONArray lessons = new JSONArray();
        for (VideoInfo video : GuardVideoInfoDispatcher.getInstance().getVideoInfoList()) {
            if (!String.valueOf(video.courseId).equals(courseId)) {
                continue;
            }
            records.add(new OfflineRes(courseId, OfflineType.UNIT.name(), video.videoName, video.resourceId,
                    video.downloadSize, video.lessonIndex, null, null, null, video.state));
            Map<String, Object> lesson = new HashMap<>();
            lesson.put("lessonName", video.videoName);
            lesson.put("subTitle", video.subTitle);
            lesson.put("state", video.state);
            lesson.put("lessonId", video.resourceId);
            lesson.put("index", video.lessonIndex);
            lessons.put(new JSONObject(lesson));
        }
        return lessons.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (present != null) {
            present.onLifeResume();
            return;
        }
        // each time a lesson page shows, it gets its course's lessons again
        KRNotifyModuleKt.sendKuiklyEvent(this, "eventSelectResumeReData",
                new JSONObject(Collections.singletonMap("eventSelectResumeReDataParams", courseLessons())));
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
