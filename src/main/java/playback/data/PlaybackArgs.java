/*
 * Holds the startup data for the playback screen. createArguments packs the caller's launch values
 * into a Bundle, and fromBundle reads them back under the same keys, then fills the remaining
 * fields from the activity's VideoMapViewModel. The video map supplies the switches, the exercise
 * lists, the knowledge-map items and the T007 chat settings. Its banMsg value is turned into chat
 * feature status by applyChatScene. fromBundle therefore expects the view model's values to be
 * loaded first; if the video map is missing, an empty one is used, so the switches come out off.
 */
package playback.data;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.viewmodel.VideoMapViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放页面初始化数据
 */
public class PlaybackArgs {
    /**
     * Shared by createArguments and fromBundle; when PatchProxy.proxy reports the call as
     * supported, its result is returned instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long lessonId;
    public long courseId;
    public boolean isOnline;
    public String from;
    public int teachingType; // 课程类型
    public boolean allow4G;
    /**
     * The start position passed in through createArguments; it is 0 when the bundle does not hold
     * it.
     */
    public int curPos = 0;
    public int watermarkStatus;

    /**
     * teachingType 0 means live and 1 means record; any other value makes both isLiveType and
     * isRecordType return false.
     */
    public boolean isLiveType() {
        return teachingType == 0;
    }

    /** Stats are reported only for a real lesson. */
    public boolean isReportEnabled() {
        return lessonId > 0;
    }

    public boolean isRecordType() {
        return teachingType == 1;
    }

    /**
     * Taken from the view model in fromBundle; it is null when the view model holds no value yet.
     */
    public PlaybackInfo playbackInfo;
    public long liveRoomId;

    public Lessonstatus.NodeData nodeData;

    // videomap中取出的数据
    public boolean signSwitch = false; // 签到开关 1 开 0 关
    public boolean msgShow = false; // 公屏消息开关
    public boolean hasExercises = false; // 有试题
    public boolean knowledgeMapSwitch = false; // 知识图谱开关
    public boolean hasSpecialExercise = false;
    /**
     * Copied as the raw int from the video map, unlike the boolean switches above, which are
     * converted with == 1.
     */
    public int chatSwitch;

    public int playType = 0;
    /** The player mode; the presenter's seek progress reads it (both modes seek alike). */
    public int playMode;
    /**
     * Holds only items whose startTime and endTime are both above zero; exercises is a filtered
     * subset of this list.
     */
    public List<Videomap.ExerciseNewListItem> timedExercises = new ArrayList<>(); // 带时间的试题数据
    public List<Videomap.KnowledgeMapItem> knowledgeMapItems = new ArrayList<>();
    public List<Videomap.ExerciseNewListItem> exercises = new ArrayList<>();
    /**
     * Set only from a timed item of type 4; if the list has several, the last one wins.
     */
    public Videomap.ExerciseNewListItem specialExercise = null;

    public String commonData = null;
    public boolean hasT007Msg = false;

    public long liveStage = 1L;
    // T007Msg
    public int policyId = 1;
    public int classId;
    public int chatWordCount;
    public int chatInterval;
    public long assistantUid;
    public ArrayList<String> hotWords = new ArrayList<>();
    public int banMsg = 0;
    public LcsConfigModel lcsConfig;

    /**
     * A new object per instance, so applyChatScene edits only this instance's chat state; banMsg
     * values other than 1 to 4 leave its defaults in place.
     */
    public Signalrestore.FeatureStatus.Chat chat = new Signalrestore.FeatureStatus.Chat();

    public static Bundle createArguments(long lessonId, long courseId, boolean isOnline, String from,
                                         int teachingType, boolean allow4G, int curPos, int playType) {
        // The keys written here must match the ones fromBundle reads, or the value comes back as
        // that read's default.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId), new Byte(isOnline ? (byte) 1 : (byte) 0), from, new Integer(teachingType), new Byte(allow4G ? (byte) 1 : (byte) 0), new Integer(curPos), new Integer(playType)}, null, changeQuickRedirect, true, 18358, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE, String.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        Bundle args = new Bundle();
        args.putLong("INPUT_LESSON_ID", lessonId);
        args.putLong("INPUT_COURSE_ID", courseId);
        args.putBoolean("INPUT_IS_ONLINE", isOnline);
        args.putString("INPUT_FROM", from);
        args.putInt("INPUT_TEACHING_TYPE", teachingType);
        args.putBoolean("INPUT_ALLOW_4G", allow4G);
        args.putSerializable("INPUT_CUR_POS", curPos);
        args.putSerializable("INPUT_PLAYTYPE", playType);
        return args;
    }

    public static PlaybackArgs fromBundle(Bundle bundle, FragmentActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle, activity}, null, changeQuickRedirect, true, 18357, new Class[]{Bundle.class, FragmentActivity.class}, PlaybackArgs.class);
        if (proxyResult.isSupported) {
            return (PlaybackArgs) proxyResult.result;
        }
        PlaybackArgs args = new PlaybackArgs();
        args.lessonId = bundle.getLong("INPUT_LESSON_ID");
        args.courseId = bundle.getLong("INPUT_COURSE_ID");
        args.isOnline = bundle.getBoolean("INPUT_IS_ONLINE");
        // from falls back to "default" and teachingType to 0 (live) when the bundle lacks them;
        // the other reads fall back to 0 or false.
        args.from = bundle.getString("INPUT_FROM", "default");
        args.teachingType = bundle.getInt("INPUT_TEACHING_TYPE", 0);
        args.allow4G = bundle.getBoolean("INPUT_ALLOW_4G");
        args.curPos = bundle.getInt("INPUT_CUR_POS");
        args.playType = bundle.getInt("INPUT_PLAYTYPE");
        // Both values come from the activity's VideoMapViewModel, so the map should already be
        // loaded when this runs; a missing video map is replaced just below.
        args.playbackInfo = VideoMapViewModel.getInstance(activity).playbackInfo.getValue();
        Videomap videoMap = VideoMapViewModel.getInstance(activity).videoMap.getValue();
        // With an empty Videomap and msgShow set to 0, msgShow ends up false and the other fields
        // take the new object's defaults.
        if (videoMap == null) {
            videoMap = new Videomap();
            videoMap.msgShow = 0;
        }
        args.commonData = videoMap.classCommonData;
        args.liveRoomId = videoMap.liveRoomId;
        args.chatSwitch = videoMap.chatSwitch;
        args.hasT007Msg = videoMap.t007MsgFlag == 1;
        args.nodeData = videoMap.nodeData;

        args.knowledgeMapSwitch = videoMap.knowledgeMapSwitch == 1;
        args.signSwitch = videoMap.signSwitch == 1; // 签到开关 1 开 0 关
        args.watermarkStatus = videoMap.watermarkStatus;

        // args was just built, so clearing only makes sure the lists start empty before they are
        // filled.
        args.timedExercises.clear();
        args.exercises.clear();
        for (Videomap.ExerciseNewListItem item : videoMap.exerciseNewList) {
            // Example: for timed items of types 1, 4 and 7, timedExercises gets all three,
            // exercises gets only the type-1 item, and specialExercise is the type-4 item; an item
            // with startTime 0 lands in neither list.
            if (item.startTime > 0 && item.endTime > 0) {
                args.timedExercises.add(item);
                // Types 4, 6 and 7 stay in timedExercises but are left out of exercises; type 4 is
                // the special exercise.
                if (item.exerciseType != 6) {
                    if (item.exerciseType == 4) {
                        args.hasSpecialExercise = true;
                        args.specialExercise = item;
                    } else if (item.exerciseType != 7) {
                        args.exercises.add(item);
                    }
                }
            }
        }

        args.knowledgeMapItems.clear();
        for (Videomap.KnowledgeMapItem knowledgeMapItem : videoMap.knowledgeMap) {
            args.knowledgeMapItems.add(knowledgeMapItem);
        }

        args.msgShow = videoMap.msgShow == 1;
        // True whenever any timed item exists, even if every such item is type 4, 6 or 7 and
        // exercises stays empty.
        args.hasExercises = !args.timedExercises.isEmpty();
        args.liveStage = videoMap.liveStage;

        // T007
        Videomap.PlaybackMsg t007Msg = videoMap.t007Msg;
        args.policyId = t007Msg.policyId;
        args.classId = t007Msg.classId;
        args.chatWordCount = t007Msg.chatWordCount;
        args.chatInterval = t007Msg.chatInterval;
        args.assistantUid = t007Msg.assistantUid;

        // Replaced with a new list rather than cleared; only the word text of each hot-word item
        // is kept.
        args.hotWords = new ArrayList<>();
        for (Videomap.HotWordItem hotWordItem : videoMap.t007Msg.hotWord) {
            args.hotWords.add(hotWordItem.word);
        }

        args.banMsg = videoMap.t007Msg.banMsg;
        args.lcsConfig = videoMap.t007Msg.lcsConfig;
        // Runs after banMsg is copied, so the chat state matches that value.
        applyChatScene(args.banMsg, args.chat);

        return args;
    }

    /**
     * 根据场景值初始化聊天功能状态
     *
     * @param banMsg 场景配置值
     * @param chat   聊天功能状态对象，将被修改
     */
    private static void applyChatScene(int banMsg, Signalrestore.FeatureStatus.Chat chat) {
        // Each handled value sets one status to 1 with a scene: 1 gives liveRoom scene 1, 2 gives
        // individual scene 2, 3 gives liveRoom scene 2, and 4 gives liveRoom scene 3; any other
        // value, 0 included, changes nothing.
        if (banMsg == 1) {
            chat.liveRoom.status = 1;
            chat.liveRoom.scene = 1;
        } else if (banMsg == 2) {
            chat.individual.status = 1;
            chat.individual.scene = 2;
        } else if (banMsg == 3) {
            chat.liveRoom.status = 1;
            chat.liveRoom.scene = 2;
        } else if (banMsg == 4) {
            chat.liveRoom.status = 1;
            chat.liveRoom.scene = 3;
        }
    }

}
