/*
 * Stand-in for the client of the DashVader cache process. The records that the process keeps (the
 * replay lessons and the cached videos) are held here, in memory, as JSON objects; queries answer
 * JSON arrays of the matching records, and writes answer the number of records changed.
 */
package com.welralix.dashvader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DashVaderProcessClient {
    private static final DashVaderProcessClient INSTANCE = new DashVaderProcessClient();

    private final List<ClientCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<JSONObject> lessons = new ArrayList<>();
    private final List<JSONObject> videos = new ArrayList<>();

    private DashVaderProcessClient() {
    }

    public static DashVaderProcessClient getInstance() {
        return INSTANCE;
    }

    public void addCallback(ClientCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    private void log(String tag, String message) {
        for (ClientCallback callback : callbacks) {
            callback.onLogRecord(tag, message, false, null);
        }
    }

    // Lessons: one record per videoId and userid.

    public synchronized int addLessonInfo(String json) {
        JSONObject record = parse(json);
        if (record == null) {
            return 0;
        }
        removeLessonInfoByVideoIDandUserID(record.optString("videoId"), record.optString("userid"));
        lessons.add(record);
        log("lesson", "add " + record.optString("videoId"));
        return 1;
    }

    public synchronized int modifyLessonInfo(String json) {
        JSONObject record = parse(json);
        if (record == null) {
            return 0;
        }
        int changed = 0;
        for (int i = 0; i < lessons.size(); i++) {
            JSONObject old = lessons.get(i);
            if (same(old, record, "videoId") && same(old, record, "userid")) {
                lessons.set(i, record);
                changed++;
            }
        }
        return changed;
    }

    public synchronized int removeLessonInfoByVideoIDandUserID(String videoId, String userId) {
        int removed = 0;
        for (Iterator<JSONObject> it = lessons.iterator(); it.hasNext(); ) {
            JSONObject record = it.next();
            if (record.optString("videoId").equals(videoId) && record.optString("userid").equals(userId)) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    public synchronized String getLessonInfoByVideoIDandUserID(String videoId, String userId) {
        JSONArray result = new JSONArray();
        for (JSONObject record : lessons) {
            if (record.optString("videoId").equals(videoId) && record.optString("userid").equals(userId)) {
                result.put(record);
            }
        }
        return result.toString();
    }

    // Videos: one record per resourceId.

    public synchronized int addVideoInfo(String json) {
        JSONObject record = parse(json);
        if (record == null) {
            return 0;
        }
        for (Iterator<JSONObject> it = videos.iterator(); it.hasNext(); ) {
            if (same(it.next(), record, "resourceId")) {
                it.remove();
            }
        }
        videos.add(record);
        log("video", "add " + record.optString("resourceId"));
        return 1;
    }

    public synchronized int modifyVideoInfo(String json) {
        JSONObject record = parse(json);
        if (record == null) {
            return 0;
        }
        int changed = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (same(videos.get(i), record, "resourceId")) {
                videos.set(i, record);
                changed++;
            }
        }
        return changed;
    }

    /**
     * Removes the videos whose videoId or resourceId is the given id.
     */
    public synchronized int removeVideoInfo(String id) {
        int removed = 0;
        for (Iterator<JSONObject> it = videos.iterator(); it.hasNext(); ) {
            JSONObject record = it.next();
            if (record.optString("videoId").equals(id) || record.optString("resourceId").equals(id)) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /**
     * The videos of that videoId; an empty id answers all videos.
     */
    public synchronized String getVideoInfo(String videoId) {
        return select(videoId == null || videoId.isEmpty() ? new String[0] : new String[]{"videoId", videoId});
    }

    public synchronized String getVideoInfoByResourceID(String resourceId) {
        return select(new String[]{"resourceId", resourceId});
    }

    public synchronized String getVideoInfoByRealvideoIDandResourceID(String realVideoId, String resourceId) {
        return select(new String[]{"realVideoId", realVideoId, "resourceId", resourceId});
    }

    public synchronized String getVideoInfoByRealvideoIDandResourceIDandStatus(String realVideoId, String resourceId, String status) {
        return select(new String[]{"realVideoId", realVideoId, "resourceId", resourceId, "status", status});
    }

    public synchronized String getVideoInfoByVideoIDandStatus(String videoId, String status) {
        return select(new String[]{"videoId", videoId, "status", status});
    }

    private String select(String[] keyValues) {
        JSONArray result = new JSONArray();
        for (JSONObject record : videos) {
            boolean match = true;
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (!record.optString(keyValues[i]).equals(keyValues[i + 1])) {
                    match = false;
                    break;
                }
            }
            if (match) {
                result.put(record);
            }
        }
        return result.toString();
    }

    public String createLessonInfoJson(String courseDateTitle, long courseId, String courseName, String courseTag,
                                       int courseType, long downloadVideoByte, String enterJson, String expDate,
                                       int expDateState, String isRhLesson, String jmpUrlForCourseIndex,
                                       String jmpUrlForPlayback, int lessonIndex, String preJson, String subTitle,
                                       String teacherAvatar1, String teacherAvatar2, String teacherAvatar3,
                                       String teacherInfo, String teacherName1, String teacherName2,
                                       String teacherName3, long userid, String videoId, String videoName,
                                       List<String> videoPartList) {
        JSONObject json = new JSONObject();
        try {
            json.put("courseDateTitle", courseDateTitle).put("courseId", courseId).put("courseName", courseName)
                    .put("courseTag", courseTag).put("courseType", courseType).put("downloadVideoByte", downloadVideoByte)
                    .put("enterJson", enterJson).put("expDate", expDate).put("expDateState", expDateState)
                    .put("isRhLesson", isRhLesson).put("jmpUrlForCourseIndex", jmpUrlForCourseIndex)
                    .put("jmpUrlForPlayback", jmpUrlForPlayback).put("lessonIndex", lessonIndex).put("preJson", preJson)
                    .put("subTitle", subTitle).put("teacherAvatar1", teacherAvatar1).put("teacherAvatar2", teacherAvatar2)
                    .put("teacherAvatar3", teacherAvatar3).put("teacherInfo", teacherInfo).put("teacherName1", teacherName1)
                    .put("teacherName2", teacherName2).put("teacherName3", teacherName3).put("userid", userid)
                    .put("videoId", videoId).put("videoName", videoName)
                    .put("videoPartList", new JSONArray(videoPartList == null ? new ArrayList<String>() : videoPartList));
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public String createVideoInfoJson(int avatarHeight, int avatarWidth, long downVideoSize, float downloadProgress,
                                      String extraPack, int fileNums, String filePath, int hardDecodeSwitch,
                                      int isEncrpytion, int isRhLesson, long lastStartDownTimeStamp,
                                      String liveRoomName, int liveStage, String m3u8content, String realVideoId,
                                      String resourceId, int splitScreenSwitch, int status, long totalDownLoadTime,
                                      String videoId, String videoName, String videoPlayKey, long videoSize,
                                      int videoTyped, String videoUrl, String videoUrls) {
        JSONObject json = new JSONObject();
        try {
            json.put("avatarHeight", avatarHeight).put("avatarWidth", avatarWidth).put("downVideoSize", downVideoSize)
                    .put("downloadProgress", downloadProgress).put("extraPack", extraPack).put("fileNums", fileNums)
                    .put("filePath", filePath).put("hardDecodeSwitch", hardDecodeSwitch).put("isEncrpytion", isEncrpytion)
                    .put("isRhLesson", isRhLesson).put("lastStartDownTimeStamp", lastStartDownTimeStamp)
                    .put("liveRoomName", liveRoomName).put("liveStage", liveStage).put("m3u8content", m3u8content)
                    .put("realVideoId", realVideoId).put("resourceId", resourceId).put("splitScreenSwitch", splitScreenSwitch)
                    .put("status", status).put("totalDownLoadTime", totalDownLoadTime).put("videoId", videoId)
                    .put("videoName", videoName).put("videoPlayKey", videoPlayKey).put("videoSize", videoSize)
                    .put("videoTyped", videoTyped).put("videoUrl", videoUrl).put("videoUrls", videoUrls);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    private static JSONObject parse(String json) {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static boolean same(JSONObject a, JSONObject b, String key) {
        return a.optString(key).equals(b.optString(key));
    }

    public interface ClientCallback {
        /**
         * A log line of the cache process; with isObject, data carries the logged object.
         */
        void onLogRecord(String tag, String message, boolean isObject, Object data);
    }
}
