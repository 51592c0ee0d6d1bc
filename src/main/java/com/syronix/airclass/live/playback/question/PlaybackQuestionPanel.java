/*
 * Shows the interactive exercises that appear during lesson playback. showQuestion takes the
 * exercise item for the current position, records it as the current one, and sends it by
 * exerciseType to one of the plugins that initPlugins builds once, or down the H5 path through the
 * activity's AlriLix controller. The fields questionShowing and currentExerciseId are shared by
 * these paths: they stop the same exercise from being shown twice, they are set before dispatch,
 * and closeQuestion and exitQuestion clear them. Passing null to showQuestion closes whatever is
 * showing. exitQuestion releases most plugins and drops the activity and presenter, so no show
 * method may be called after it.
 */
package com.syronix.airclass.live.playback.question;

import cardinput.CardInputer;
import cardinput.CueSource;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.live.PluginViewHolder;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.util.PlaybackLog;
import com.syronix.airclass.live.plugin.ligutre.LigatureDragPlugin;
import com.syronix.airclass.live.plugin.livetest.LiveTestEntryPlugin;
import com.syronix.airclass.live.plugin.livetest.playback.PlayBackLiveTestPresenter;
import com.syronix.airclass.live.plugin.questioncard.QuestionCardPlugin;
import com.syronix.airclass.live.plugin.zalnoria.ZalnoRiaPlugin;
import com.syronix.airclass.live.plugin.zenvino.ZenviNoPlugin;
import com.syronix.airclass.live.plugin.whethercard.WhetherCardController;
import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.AlriLixController;
import com.syronix.plugin.adapter.OnShowAlriLixCurStatusAdapter;
import com.syronix.plugin.helper.H5ParseDataHelper;
import com.syronix.widget.CacheHybridWebView;

import debuglog.DebugLogger;
import exercise.SessionState;
import live.course.CourseExerciseItem;
import live.course.IxbeVexView;
import bget.LiveTestManager;
import bget.TestLevelListener;
import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;
import logging.Logger2;
import out.ExitAnimator;
import playback.data.PlaybackArgs;
import playback.presenter.PlaybackPresenter;
import quiz.view.QuizPanelListener;
import course.CourseContext;
import course.PositionProvider;
import app.stat.StatEvent;
import app.stat.StatKeys;
import share.ToastHelper;
import tracker.EventTracker;
import live.test.voice.VoiceTestControl;
import live.test.voice.VoiceTestPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.syronix.airclass.live.R;

public class PlaybackQuestionPanel {
    /**
     * Static, so every panel instance shares it. It is only read here: canReceiveRedPacket refuses
     * any exercise id already in it.
     */
    public static ArrayList<Long> receivedRedPacketIds = new ArrayList<>();
    public PlaybackArgs playbackInfo;
    /**
     * Static redirect that every PatchProxy.proxy call in this class checks to decide whether a
     * patched body replaces the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private WhetherCardController whetherCardController;//是否卡
    /**
     * The parent of the H5 web view that showH5Test hides when the shown config's pid is 1000. The
     * exit animation's end listener makes it visible again and then clears it.
     */
    private ViewGroup hiddenWebParent;
    /**
     * Rebuilt on each onShowing callback and stored as a tag on the shown web view.
     */
    private PluginViewHolder h5Container;
    private PlaybackPresenter playbackListener;
    /**
     * Holds the current exercise item and supplies the container that the card plugin, the course
     * plugin and the exit animation use. exitQuestion sets it to null.
     */
    private QuestionController questionView;
    private QuestionCardPlugin questionCardPlugin;//选择卡
    private LigatureDragPlugin ligatureDragPlugin;//连线拖拽
    private ZenviNoPlugin zenviNoPlugin; //跟读
    private LiveTestEntryPlugin liveTestPlugin; //课堂测试
    private ZalnoRiaPlugin zalnoRiaPlugin; //推荐课程
    private LiveBaseActivity activity;
    private long lessonId;
    private long courseId;
    private AlriLixController alriLixController;
    private boolean questionShowing = false; //是否有答题卡显示
    /**
     * Zero means none. The value also goes into the H5 payload as interactId and into the
     * problemID stat values.
     */
    private long currentExerciseId; //正在展示的exerciseId
    private boolean deerMode;   //小鹿模式
    /**
     * Set only for teachingType 0 or 1. Any other value leaves it null, and that null is passed to
     * every plugin that initPlugins builds.
     */
    private LessonType playbackType;
    /**
     * Stays empty until showQuestionCard reads a tId. If a later card has no tId, the previous
     * value is kept and sent again by sendExerciseLog.
     */
    private String topicId = "";

    public PlaybackQuestionPanel(@NonNull final PlaybackPresenter playbackListener, PlaybackArgs playbackInfo) {
        // Delegates with deerMode false.
        this(playbackListener, playbackInfo, false);
    }

    /**
     * lessonId, courseId, playbackType, questionView and deerMode must all be set before
     * initPlugins runs, because the plugins read these fields when they are built.
     */
    public PlaybackQuestionPanel(@NonNull final PlaybackPresenter playbackListener, PlaybackArgs playbackInfo, boolean deerMode) {
        this.activity = playbackListener.getActivity();
        // alriLixController may start as null. showH5Test fetches it again from the activity when
        // needed.
        this.alriLixController = activity == null ? null : activity.getAlriLixController();
        // playbackInfo is dereferenced here without a check, so a null argument fails at once.
        this.lessonId = playbackInfo.lessonId;
        this.courseId = playbackInfo.courseId;
        this.playbackListener = playbackListener;
        this.playbackInfo = playbackInfo;
        this.questionView = new QuestionController(playbackListener);
        if (playbackInfo.teachingType == 0) {
            playbackType = LessonType.PLAY_BACK;
        } else if (playbackInfo.teachingType == 1) {
            playbackType = LessonType.MATH_PLAY_BACK;
        }
        this.deerMode = deerMode;
        // Must stay last, since it depends on every field assigned above.
        initPlugins();
    }

    /**
     * Parses data as a JSON object and adds or overwrites isFromPlayBack, lessonId, courseId, deer
     * and interactId, then returns it re-serialized. For example, {"a":1} with lessons 5 and 7,
     * deer false and current exercise 9 gains isFromPlayBack 1, lessonId 5, courseId 7, deer false
     * and interactId 9. If data does not parse, it comes back unchanged.
     */
    private String addPlaybackParams(String data, long lessonId, long courseId) {
        // Hot-patch check: when a patch handles the call, its result is returned and the body
        // below is skipped. Every proxy check in this class follows the same pattern.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, lessonId, courseId}, this, changeQuickRedirect, false, 18762, new Class[]{String.class, long.class, long.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            jsonObject.put("isFromPlayBack", 1);
            jsonObject.put("lessonId", lessonId);
            jsonObject.put("courseId", courseId);
            jsonObject.put("deer", deerMode);
            // Reads currentExerciseId, so showQuestion must set that field before it reaches
            // showH5Test.
            jsonObject.put("interactId", currentExerciseId);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private void reportStatistic(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, 18757, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event is tracked only for record-type playback. Otherwise it is dropped.
        if (playbackInfo != null && playbackInfo.isRecordType()) {
            EventTracker.track(eventId);
        }
    }

    /**
     * 显示推荐课程
     */
    private void showZalnoRia(Videomap.ExerciseNewListItem exerciseData) {
        if (PatchProxy.proxy(new Object[]{exerciseData}, this, changeQuickRedirect, false, 18754, new Class[]{Videomap.ExerciseNewListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing if the plugin is missing or the item is null.
        if (zalnoRiaPlugin != null && exerciseData != null) {
            zalnoRiaPlugin.showTheme(exerciseData.exerciseString);
        }
    }

    /**
     * 处理pk
     */
    private void handlePkRequired(String exerciseString) {
        if (PatchProxy.proxy(new Object[]{exerciseString}, this, changeQuickRedirect, false, 18764, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(exerciseString);
            // optInt gives 0 for a missing key, so only an explicit needPk of 1 shows the toast. A
            // string that does not parse is logged and shows nothing.
            if (object.optInt("needPk") == 1) {
                ToastUtil.showToastText(activity.getResources().getString(2131821448));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each plugin is built once per panel. closeQuestion only hides them, while exitQuestion
     * releases four of them and sets them to null.
     */
    private void initPlugins() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18750, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //答题卡选择
        questionCardPlugin = QuestionCardPlugin.createPlayBack(new CardInputer(activity, lessonId, courseId, playbackType, 0, 0L), new CueSource() {
            @Override
            public ViewGroup getPositionView() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18768, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                // Both position views return the questionView container, so the card and course
                // plugins draw into the same place.
                return questionView.getContainer();
            }

            @Override
            public void onStat(StatEvent event, String... values) {
                if (PatchProxy.proxy(new Object[]{event, values}, this, changeQuickRedirect, false, 18769, new Class[]{StatEvent.class, String[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // For STAT_LIVE_QUESTION, builds alternating key/value strings. For example,
                // course 7, values {"a","b","c"}, node 3 and exercise 9 give courseID 7, a b,
                // teamID 3, problemID 9. The first two values are copied only when more than two
                // were passed, so exactly two values are dropped.
                if (StatKeys.STAT_LIVE_QUESTION == event) {
                    List<String> valuesList = new ArrayList<>();
                    valuesList.add("courseID");
                    valuesList.add(playbackInfo.courseId + "");
                    if (values.length > 2) {
                        valuesList.add(values[0]);
                        valuesList.add(values[1]);
                    }
                    if (playbackInfo.nodeData != null && playbackInfo.nodeData.isNode == 1) {
                        valuesList.add("teamID");
                        valuesList.add(playbackInfo.nodeData.nodeId + "");
                    }
                    valuesList.add("problemID");
                    valuesList.add(currentExerciseId + "");
                    // Copies the list into an array in order, the same result as toArray.
                    String[] sValue = new String[valuesList.size()];
                    int index = 0;
                    for (String s : valuesList) {
                        sValue[index] = s;
                        index++;
                    }
                    PlaybackLog.report(event, playbackInfo, sValue);
                    //课程信息上报
                } else {
                    // Every other event carries only the current exercise id.
                    PlaybackLog.report(event, playbackInfo, "problemID", "" + currentExerciseId);
                }
            }
        });
        //连线题
        ligatureDragPlugin = new LigatureDragPlugin(new CourseExerciseItem(activity, lessonId, courseId, playbackType, 0L, playbackInfo.nodeData), new IxbeVexView() {
            @Override
            public boolean isEyeShow() {
                return false;
            }

            @Override
            public void closeLowestLevel() {

            }

            @Override
            public void onCommitFinish(SessionState state) {

            }
        });
        //跟读
        zenviNoPlugin = new ZenviNoPlugin(new VoiceTestPresenter(activity, lessonId, courseId, playbackType), new VoiceTestControl() {
            @Override
            public void controlMute(boolean pause) {
                if (PatchProxy.proxy(new Object[]{new Byte(pause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18770, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Forwards the mute request to the presenter. The field is null after
                // exitQuestion, and then this does nothing.
                if (playbackListener != null) {
                    playbackListener.setMute2(pause);
                }
            }
        });

        ///课堂测试下拉
        liveTestPlugin = LiveTestEntryPlugin.createForPlayback(new LiveTestManager(activity, lessonId, courseId, -1L, playbackType, playbackInfo.from), new TestLevelListener() {
            @Override
            public void setLevel(int level) {
                if (PatchProxy.proxy(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 18771, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                questionView.seekPastItem();
            }
        }, alriLixController);

        zalnoRiaPlugin = new ZalnoRiaPlugin(new CourseContext(activity, lessonId, courseId, -1L, playbackType), new PositionProvider() {
            @Override
            public ViewGroup getPositionView() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18772, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                return questionView.getContainer();
            }

            @Override
            public void updateAttr() {

            }
        });

        // The yes/no card gets its own parameter object built from the same lesson, course and
        // type.
        whetherCardController = new WhetherCardController(activity);
        SelviFenParams mParams = new SelviFenParams(activity, lessonId, courseId, playbackType);
        whetherCardController.setParams(mParams);
    }

    /**
     * Builds key/value pairs for the exercise-log stat. For exercise 9, course 7, topicId "t1" and
     * team 3, it sends problemID 9, courseID 7, topic_id t1, teamID 3. A teamId of 0 leaves out
     * the teamID pair.
     */
    private void sendExerciseLog(Videomap.ExerciseNewListItem exerciseData, long teamId) {
        if (PatchProxy.proxy(new Object[]{exerciseData, new Long(teamId)}, this, changeQuickRedirect, false, 18756, new Class[]{Videomap.ExerciseNewListItem.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        List<String> tempList = new ArrayList<>();
        tempList.add("problemID");
        tempList.add(exerciseData.exerciseId + "");
        //课程信息上报
        tempList.add("courseID");
        tempList.add(playbackInfo.courseId + "");

        tempList.add("topic_id");
        tempList.add(topicId);

        if (teamId != 0) {
            tempList.add("teamID");
            tempList.add(teamId + "");
        }
        String[] value = tempList.toArray(new String[0]);


        PlaybackLog.report(StatKeys.SEND_EXERCISE_LOG, playbackInfo, value);
    }

    /**
     * Returns true only when the data parses, webBudelData is an object with a non-empty url,
     * isSubmit exists and is not 1, and the exercise id is not in receivedRedPacketIds. Empty
     * data, a missing webBudelData or an empty url shows the live-only toast. A claimed packet
     * shows the already-received toast.
     */
    private boolean canReceiveRedPacket(String broadcaseData, long exerciseId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{broadcaseData, new Long(exerciseId)}, this, changeQuickRedirect, false, 18753, new Class[]{String.class, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (TextUtils.isEmpty(broadcaseData)) {
            ToastUtil.showToastText("直播学习才能收到红包哦～");
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(broadcaseData);
            JSONObject webData = jsonObject.optJSONObject("webBudelData");
            if (webData != null) {
                String url = webData.optString("url");
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToastText("直播学习才能收到红包哦～");
                    return false;
                }

                // getInt throws when isSubmit is missing or not numeric. The catch below then
                // returns false without any toast.
                int isSubmit = jsonObject.getInt("isSubmit");
                if (isSubmit == 1) {
                    ToastHelper.show("红包已领取～");
                    return false;
                }

                // exerciseId is boxed to Long, and contains compares by value.
                if (receivedRedPacketIds.contains(exerciseId)) {
                    ToastHelper.show("红包已领取～");
                    return false;
                }
            } else {
                ToastUtil.showToastText("直播学习才能收到红包哦～");
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * A default display of {"liveArea":1} is written into webBudelData only when webBudelData
     * has no display. Data without webBudelData comes back re-serialized but otherwise
     * unchanged, and unparsable data comes back as given.
     */
    private String addDisplayConfig(String broadcastData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{broadcastData}, this, changeQuickRedirect, false, 18763, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            JSONObject jsonObject = new JSONObject(broadcastData);
            JSONObject webData = jsonObject.optJSONObject("webBudelData");
            if (webData != null) {
                JSONObject config = webData.optJSONObject("display");
                // A display object that already exists, even an empty one, is left as it is. For
                // example, {"webBudelData":{"url":"u"}} becomes
                // {"webBudelData":{"url":"u","display":{"liveArea":1}}}.
                if (config == null) {
                    config = new JSONObject();
                    config.put("liveArea", 1);
                    webData.put("display", config);
                }
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return broadcastData;
    }

    /**
     * Does nothing, and the position is ignored.
     */
    public void onProgressChanged(int position) {

    }

    /**
     * Animates the questionView container out over duration. When the animation ends, it calls the
     * callback with an empty string and then shows the web parent that onShowing hid.
     */
    public void exitWithCallback(final HybridWebView.ReturnCallback returnCallback, int duration) {
        if (PatchProxy.proxy(new Object[]{returnCallback, new Integer(duration)}, this, changeQuickRedirect, false, 18766, new Class[]{HybridWebView.ReturnCallback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ExitAnimator exitAnimator = new ExitAnimator(activity, questionView.getContainer(), duration);
        exitAnimator.setEndListener(new ExitAnimator.EndListener() {
            @Override
            public void onEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18778, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (returnCallback != null) {
                    returnCallback.call("");
                }
                if (hiddenWebParent != null) {
                    hiddenWebParent.setVisibility(View.VISIBLE);
                }
                // Cleared so a later exit does not re-show a parent from an earlier H5 view.
                hiddenWebParent = null;
            }
        });
        exitAnimator.start();
    }

    /**
     * Releases the card, ligature, follow-read and lesson-test plugins and questionView, then
     * drops the controller, activity and presenter. After this, the mute and visibility callbacks
     * see a null presenter and do nothing.
     */
    public void exitQuestion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18767, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("question ", " exitQuestion ... ");
        if (questionCardPlugin != null) {
            questionCardPlugin.release();
            questionCardPlugin = null;
        }
        if (ligatureDragPlugin != null) {
            ligatureDragPlugin.release();
            ligatureDragPlugin = null;
        }
        if (zenviNoPlugin != null) {
            zenviNoPlugin.release();
            zenviNoPlugin = null;
        }
        if (liveTestPlugin != null) {
            liveTestPlugin.release();
            liveTestPlugin = null;
        }
        alriLixController = null;
        if (questionView != null) {
            questionView.release();
            questionView = null;
        }
        questionShowing = false;
        currentExerciseId = 0;
        activity = null;
        playbackListener = null;
    }

    public void onLiveTestSubmitted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18751, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (liveTestPlugin != null) {
            // Passes null to the plugin's success handler. Nothing happens if exitQuestion already
            // cleared the plugin.
            liveTestPlugin.submitSuccess(null);
        }
    }

    /**
     * Static, so every instance shares it, even though it is declared among the methods.
     */
    private static final Logger2 logger = new Logger2("playback", true);

    /**
     * Steps, in order: add the playback keys, which needs currentExerciseId set; fetch the
     * controller if it was null at construction; register the status listener, which replaces any
     * earlier one; then show the pk toast and hand the parsed payload to optPlugin. A parse
     * failure is logged and nothing is shown.
     */
    public void showH5Test(long lessonId, long courseId, String exerciseString) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId), exerciseString}, this, changeQuickRedirect, false, 18761, new Class[]{Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("question ", " h5Test 【 lessonId：" + lessonId + " courseId: " + courseId + "  data : " + exerciseString + " 】");
        exerciseString = addPlaybackParams(exerciseString, lessonId, courseId);

        if (alriLixController == null) {
            alriLixController = activity.getAlriLixController();
        }

        alriLixController.setShowAlriLixCurStatus(new OnShowAlriLixCurStatusAdapter() {
            @Override
            public void onShowing(AlriLixConfig config) {
                if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 18777, new Class[]{AlriLixConfig.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (config == null) {
                    return;
                }

                // Only for pid 1000 is the web view's parent hidden and remembered, so
                // exitWithCallback can make it visible again.
                if (config.lcsModel.pid == 1000) {
                    hiddenWebParent = (ViewGroup) config.webView.getParent();
                    hiddenWebParent.setVisibility(View.INVISIBLE);
                }

                CacheHybridWebView invokeWeb = config.webView;
                // A new holder is made each time the controller reports showing. The holder is
                // tagged on the web view so it can be found from that view.
                h5Container = new PluginViewHolder(config.activity, config.contentView, invokeWeb);
                invokeWeb.setTag(R.id.plugin_container_view_tag_id, h5Container);
            }
        });

        try {
            if (alriLixController != null) {
                handlePkRequired(exerciseString);
                alriLixController.optPlugin(H5ParseDataHelper.parseH5Data(exerciseString));
            }
            logger.e("question ", " h5Test mAlriLixController=" + alriLixController);
        } catch (JSONException e) {
            logger.e("question ", " h5Test 【 e：" + Log.getStackTraceString(e) + " 】");
            e.printStackTrace();
        }
    }

    public void showQuestion(final Videomap.ExerciseNewListItem exerciseData) {
        if (PatchProxy.proxy(new Object[]{exerciseData}, this, changeQuickRedirect, false, 18752, new Class[]{Videomap.ExerciseNewListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null item means no exercise at this position. It closes the open one only if something
        // is showing.
        if (exerciseData == null) {
            try {
                if (questionShowing) {
                    logger.e("question ", " matchItem is null and isShowing hide all");
                    closeQuestion();
                }
            } catch (Exception e) {
                logger.e("question ", " showQuestion error 【e: " + Log.getStackTraceString(e) + " 】");
                e.printStackTrace();
            }
            return;
        }

        // The same exercise arriving again while it is shown is ignored. A different id replaces
        // it.
        if (questionShowing && exerciseData.exerciseId == currentExerciseId) {
            return;
        }

        // An empty exercise string is allowed only for types 11 and 14. Any other type with no
        // data is skipped before any state changes.
        if (TextUtils.isEmpty(exerciseData.exerciseString) && exerciseData.exerciseType != 11 && exerciseData.exerciseType != 14) {
            logger.e("question ", " exerciseString is null ");
            return;
        }

        // State is set before dispatch. A type with no case below still counts as showing, so the
        // same id is not handled again until closeQuestion runs.
        questionShowing = true;
        currentExerciseId = exerciseData.exerciseId;
        questionView.setCurrentItem(exerciseData);
        // questionView is hidden before the chosen plugin shows its own view.
        questionView.hide();
        switch (exerciseData.exerciseType) {
            case 1://选择
                logger.e("question ", " start show questionCard...");
                showQuestionCard(lessonId, courseId, exerciseData);
                break;
            case 2://连线
                logger.e("question ", " start show ligatureDrag...");
                showLigatureDrag(lessonId, courseId, exerciseData.exerciseString);
                break;
            case 3://跟读
                logger.e("question ", " start show repeatVoice...");
                showZenviNo(lessonId, courseId, exerciseData.exerciseString);
                break;
            case 4://课堂测试 （复用展示课堂测试）
                logger.e("question ", " start show liveTest...");
                // Playback pauses while the lesson-test view is visible and tries to resume when
                // it hides. Both callbacks do nothing once exitQuestion has cleared the presenter.
                showLiveTest(lessonId, courseId, exerciseData, new PlayBackLiveTestPresenter.VisibilityListener() {
                    @Override
                    public void onShow() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18773, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (playbackListener != null) {
                            playbackListener.pausePlayback();
                        }
                    }

                    @Override
                    public void onHide() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18774, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (playbackListener != null) {
                            playbackListener.tryStartPlayback();
                        }
                    }
                });
                break;
            case 5:
            case 7:
                logger.e("question ", " start show h5Test...");
                showH5Test(lessonId, courseId, exerciseData.exerciseString);
                break;
            case 6://推荐课程，之后按H5展示
                logger.e("question ", " start show recommand...");
                // Type 6 first hands the item to the course plugin, then also shows it through the
                // H5 path.
                showZalnoRia(exerciseData);
                logger.e("question ", " start show h5Test...");
                showH5Test(lessonId, courseId, exerciseData.exerciseString);
                break;
            case 10://是否卡
                logger.e("question ", " start show 是否卡...");
                // The card is shown before the rates are parsed. If parsing fails, both rates stay
                // 0. For example, {"yesRate":60,"noRate":40} makes either button call
                // updateTimer(60, 40).
                int yesRate = 0;
                int noRate = 0;
                whetherCardController.show();
                try {
                    JSONObject jsonObject = new JSONObject(exerciseData.exerciseString);
                    yesRate = jsonObject.getInt("yesRate");
                    noRate = jsonObject.getInt("noRate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final int finalYesRate = yesRate;
                final int finalNoRate = noRate;
                whetherCardController.setListener(new QuizPanelListener() {
                    @Override
                    public void onYesBtnClickListener(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18775, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        whetherCardController.getPresenter().updateTimer(finalYesRate, finalNoRate);
                    }

                    @Override
                    public void onNoBtnCLickListener(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18776, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        whetherCardController.getPresenter().updateTimer(finalYesRate, finalNoRate);
                    }

                    @Override
                    public void onSubmitAnswerSuccess() {

                    }

                    @Override
                    public void onShowing() {

                    }
                });
                break;
            //红包广播
            case 11:
                // The H5 payload opens only when canReceiveRedPacket allows it. Otherwise that
                // method has already shown its toast.
                if (canReceiveRedPacket(exerciseData.exerciseString, exerciseData.exerciseId)) {
                    showH5Test(lessonId, courseId, exerciseData.exerciseString);
                }
                break;
            case 12:
            case 13:
                DebugLogger.debug("question  start show h5Test...");
                // Types 12 and 13 get a default display entry in webBudelData before going to the
                // H5 path.
                showH5Test(lessonId, courseId, addDisplayConfig(exerciseData.exerciseString));
                break;
            case 14:
                // Type 14 only shows a toast. Its data is not read.
                ToastUtil.showToastText("回放不支持看弹幕消息哦～");
                break;
            case 9:
                logger.e("question ", " start show h5Test...");
                showH5Test(lessonId, courseId, exerciseData.exerciseString);
                break;
        }
    }

    /**
     * 触发跟读交互
     */
    public void showZenviNo(long lessonId, long courseId, String data) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId), data}, this, changeQuickRedirect, false, 18759, new Class[]{Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("question ", " zenviNo 【 lessonId：" + lessonId + " courseId: " + courseId + "  data : " + data + " 】");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            zenviNoPlugin.dispatchMessage(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 触发连线题交互
     */
    public void showLigatureDrag(long lessonId, long courseId, String data) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId), data}, this, changeQuickRedirect, false, 18758, new Class[]{Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("question ", " ligatureDrag 【 lessonId：" + lessonId + " courseId: " + courseId + "  data : " + data + " 】");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            ligatureDragPlugin.showMatchQuestion(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收起交互
     */
    public void closeQuestion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18765, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("question ", " closeQuestion ... ");
        if (questionCardPlugin != null) {
            questionCardPlugin.hide(2);
        }
        if (ligatureDragPlugin != null) {
            ligatureDragPlugin.closeMatchQuestion(2);
        }
        if (zenviNoPlugin != null) {
            zenviNoPlugin.hide();
        }
        if (alriLixController != null) {
            alriLixController.hideAllDelay();
        }
        if (liveTestPlugin != null) {
            liveTestPlugin.hide();
        }

        if (whetherCardController != null) {
            whetherCardController.hide();
        }

        questionShowing = false;
        currentExerciseId = 0;
    }

    /**
     * 展示课堂测试 （复用展示课堂测试）
     */
    public void showLiveTest(long lessonId, long courseId, Videomap.ExerciseNewListItem data, PlayBackLiveTestPresenter.VisibilityListener listener) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId), data, listener}, this, changeQuickRedirect, false, 18760, new Class[]{Long.TYPE, Long.TYPE, Videomap.ExerciseNewListItem.class, PlayBackLiveTestPresenter.VisibilityListener.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("question ", " zenviNo 【 lessonId：" + lessonId + " courseId: " + courseId + "  data : " + data + " 】");
        liveTestPlugin.showPlaybackResult(listener);
        liveTestPlugin.showPlayback(data);
    }

    /**
     * 展示问答卡片
     */
    public void showQuestionCard(long lessonId, long courseId, Videomap.ExerciseNewListItem data) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId), data}, this, changeQuickRedirect, false, 18755, new Class[]{Long.TYPE, Long.TYPE, Videomap.ExerciseNewListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("question ", " questionCard 【 lessonId：" + lessonId + " courseId: " + courseId + "  data : " + data + " 】");
        try {
            JSONObject jsonObject = new JSONObject(data.exerciseString);
            long teamId = 0L;
            if (playbackInfo.nodeData != null && playbackInfo.nodeData.isNode == 1) {
                teamId = playbackInfo.nodeData.nodeId;
            }
            try {
                topicId = jsonObject.getString("tId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 课件统计
            reportStatistic("KZ_N4_23_1");
            // 互动数据互大数据统计
            sendExerciseLog(data, teamId);
            //pk相关
            handlePkRequired(data.exerciseString);
            // The card is shown only after the stats and the pk toast.
            questionCardPlugin.show(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
