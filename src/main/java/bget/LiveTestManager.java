/*
 * Keeps the current class test for a lesson as a single TestItem, built from one of several
 * inputs: an exercise entry whose JSON string is parsed, a Lessonstatus.ExamInfo bean, or a raw
 * JSON object. Every parser builds a new item and replaces the old one, so the last call wins, and
 * fields the chosen source does not carry stay at their defaults. Start times from the bean and
 * JSON paths are shifted by the static timeOffset, which all instances share. Readers get the item
 * through getTestItem, which never returns null, and use isNoTestItem to tell an absent item from
 * a blank one. Each method that consults PatchProxy first returns early when PatchProxy reports
 * the call as handled.
 */
package bget;

import android.util.Log;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;
import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;

public class LiveTestManager extends SelviFenParams {

    /**
     * Static redirect handed to every PatchProxy.proxy call in this class; each method passes its
     * own integer id alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until a parser succeeds; a failed JSON parse or a null argument leaves the previous
     * item in place.
     */
    private TestItem testItem;
    public long examStatus;
    /**
     * Added to startTime in setExamInfo, setMathExamInfo, parseExamJson and parseMsgJson, but not
     * in the two exercise-entry parsers; for example a startTime of 1000 with an offset of 5 is
     * stored as 1005. Being static, one value applies to every instance.
     */
    public static long timeOffset = 0;

    /**
     * Written only by parseMsgJson, and left as it is when a later parser replaces the item.
     */
    public int msgId;
    /**
     * Null unless the six-argument constructor was used; it is a separate field from
     * TestItem.extraInfo.
     */
    public String extraInfo;

    /**
     * An inner class, so each item belongs to an enclosing manager; unset strings are either empty
     * (examId, examText) or null (classTestUrl, resultUrl), and unset numbers are zero.
     */
    public class TestItem {
        public int isSubmit = 0;
        public int totalNumber = 0;
        public int proposalTime = 0;
        public String classTestUrl;
        public String resultUrl;
        public String examId = "";
        public int newExamId = 0;
        public int status = 0;
        public int userStatus = 0;
        public int userInto = 0;
        public long startTime = 0;
        public int exerciseNum = 0;
        public int sourceType;
        public String examText = "";
        /** Start of the test in server seconds; the entry's timer counts from it. */
        public long extraInfo;
        /** Plugin id of the test page; a hide is matched against it. */
        public int level;
        public int pid;
        public int questionCount;
        public int questionNum;
        public int usedTime;
        public int commitType;
        public int testStatus;
        public String resultInfo;

        public TestItem() {
        }

        /**
         * The exercise-entry parsers build their items through here; the third argument becomes
         * proposalTime.
         */
        public TestItem(int isSubmit, int totalNumber, int second) {
            this.isSubmit = isSubmit;
            this.totalNumber = totalNumber;
            this.proposalTime = second;
            // The replay's practice dialog reads the count and the submitted state under these names.
            this.questionCount = totalNumber;
            this.commitType = isSubmit;
        }
    }


    /**
     * Needed because getTestItem hides a missing item behind a blank one.
     */
    public boolean isNoTestItem() {
        return testItem == null;
    }

    public TestItem getTestItem() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20033, new Class[0], TestItem.class);
        if (result.isSupported) {
            return (TestItem) result.result;
        }
        // The placeholder is not stored, so each call with no item gives a new blank TestItem and
        // writes to it are lost; a stored item is returned itself, so callers can change it in
        // place.
        return testItem == null ? new TestItem() : testItem;
    }

    /**
     * Reads exerciseString as JSON; missing numeric keys become 0 through optInt, and a missing
     * URL becomes an empty string through optString.
     */
    public void parseClassTestItem(Videomap.ExerciseNewListItem exerciseNewListItem) {
        if (PatchProxy.proxy(new Object[]{exerciseNewListItem}, this, changeQuickRedirect, false, 20027, new Class[]{Videomap.ExerciseNewListItem.class}, Void.TYPE).isSupported || exerciseNewListItem == null) {
            return;
        }

        try {
            String exerciseString = exerciseNewListItem.exerciseString;
            // Malformed text throws JSONException here, before testItem is touched, so the catch
            // leaves the old item unchanged.
            JSONObject jsonObject = new JSONObject(exerciseString);
            int isSubmit = jsonObject.optInt("isSubmit");

            int totalNumber = jsonObject.optInt("totalNumber");
            int proposalTime = jsonObject.optInt("proposalTime");

            testItem = new TestItem(isSubmit, totalNumber, proposalTime);
            testItem.classTestUrl = jsonObject.optString("classTestUrl");
        } catch (JSONException e) {
            Logger2.log(" getLiveTestItem error [e: " + Log.getStackTraceString(e) + " ]");
            e.printStackTrace();
        }
    }

    /**
     * Same as parseClassTestItem except that the test URL comes from the primaryMathUrl key.
     */
    public void parseExerciseItem(Videomap.ExerciseNewListItem exerciseNewListItem) {
        if (PatchProxy.proxy(new Object[]{exerciseNewListItem}, this, changeQuickRedirect, false, 20028, new Class[]{Videomap.ExerciseNewListItem.class}, Void.TYPE).isSupported || exerciseNewListItem == null) {
            return;
        }

        try {
            String exerciseString = exerciseNewListItem.exerciseString;
            JSONObject jsonObject = new JSONObject(exerciseString);
            int isSubmit = jsonObject.optInt("isSubmit");

            int totalNumber = jsonObject.optInt("totalNumber");
            int proposalTime = jsonObject.optInt("proposalTime");

            testItem = new TestItem(isSubmit, totalNumber, proposalTime);
            testItem.classTestUrl = jsonObject.optString("primaryMathUrl");
        } catch (JSONException e) {
            Logger2.log(" getLiveTestItem error [e: " + Log.getStackTraceString(e) + " ]");
            e.printStackTrace();
        }
    }


    /**
     * Copies the bean's exam fields into a fresh item; totalNumber, proposalTime and the other
     * fields the bean does not supply stay zero or null.
     */
    public void setExamInfo(Lessonstatus.ExamInfo bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 20029, new Class[]{Lessonstatus.ExamInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (bean == null) {
            return;
        }
        Logger2.log(" getLiveTestItem item = " + bean);
        testItem = new TestItem();
        testItem.examId = bean.examId;
        testItem.newExamId = bean.newExamId;
        testItem.status = bean.status;
        testItem.userStatus = bean.userStatus;
        testItem.userInto = bean.userInto;
        testItem.startTime = bean.startTime + timeOffset;
        testItem.examText = bean.examText;
        testItem.exerciseNum = bean.exerciseNum;
        testItem.classTestUrl = bean.classTestUrl;
        testItem.resultUrl = bean.resultUrl;
    }

    /**
     * Differs from setExamInfo in two ways: the URL comes from primaryMathsUrl, and resultUrl is
     * not copied, so hasResultUrl reports false after this call.
     */
    public void setMathExamInfo(Lessonstatus.ExamInfo bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 20030, new Class[]{Lessonstatus.ExamInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (bean == null) {
            return;
        }
        Logger2.log(" getLiveTestItem item = " + bean);
        testItem = new TestItem();
        testItem.examId = bean.examId;
        testItem.newExamId = bean.newExamId;
        testItem.status = bean.status;
        testItem.userStatus = bean.userStatus;
        testItem.userInto = bean.userInto;
        testItem.startTime = bean.startTime + timeOffset;
        testItem.examText = bean.examText;
        testItem.exerciseNum = bean.exerciseNum;
        testItem.classTestUrl = bean.primaryMathsUrl;
    }

    /**
     * Builds the item from a JSON object; status is forced to 1 whatever the input says, and
     * newExamId, userStatus and userInto stay 0.
     */
    public void parseExamJson(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 20031, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        Logger2.log(" getLiveTestItem item = " + jsonObject.toString());
        testItem = new TestItem();
        testItem.examId = jsonObject.optString("examId");
        testItem.status = 1;
        // A missing startTime defaults to 0, so the stored value is then just timeOffset.
        testItem.startTime = jsonObject.optLong("startTime", 0) + timeOffset;
        testItem.examText = jsonObject.optString("examText");
        testItem.exerciseNum = jsonObject.optInt("exerciseNum");
        testItem.classTestUrl = jsonObject.optString("classTestUrl");
        testItem.resultUrl = jsonObject.optString("resultUrl");
    }

    /**
     * Also records msg_id in msgId before replacing the item; examId stays empty and resultUrl
     * stays null, so hasResultUrl is false afterwards.
     */
    public void parseMsgJson(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 20032, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        Logger2.log(" getLiveTestItem item = " + jsonObject.toString());
        msgId = jsonObject.optInt("msg_id");
        testItem = new TestItem();
        testItem.classTestUrl = jsonObject.optString("primaryMathsUrl");
        testItem.status = 1;
        testItem.startTime = jsonObject.optLong("startTime", 0) + timeOffset;
        testItem.examText = jsonObject.optString("examText");
        testItem.exerciseNum = jsonObject.optInt("exerciseNum");

    }

    /**
     * Among this class's setters only setExamInfo and parseExamJson fill resultUrl, so this can be
     * true only after one of those, or after a caller writes the field on the returned item.
     */
    public boolean hasResultUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20035, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads the stored item directly rather than through getTestItem(); with no stored item it
        // gives false.
        return testItem != null && !TextUtil.isEmpty(testItem.resultUrl);
    }

    /**
     * Leaves extraInfo null; the superclass takes the activity, the ids and the lesson type.
     */
    public LiveTestManager(LiveBaseActivity mActivity, long courseId, long lessonId, long examStatus, LessonType type) {
        super(mActivity, courseId, lessonId, type);
        this.examStatus = examStatus;
    }

    public LiveTestManager(LiveBaseActivity mActivity, long courseId, long lessonId, long examStatus, LessonType type, String extraInfo) {
        super(mActivity, courseId, lessonId, type);
        this.examStatus = examStatus;
        this.extraInfo = extraInfo;
    }
}
