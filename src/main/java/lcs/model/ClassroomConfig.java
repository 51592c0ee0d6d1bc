package lcs.model;

import com.baidu.homework.imsdk.LcsConfig;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

import app.config2.LiveCommonHelper;

/**
 * The classroom that the app is entering or in: its long-connection settings, its room
 * parameters, and the client and classroom values that the room requests send.
 */
public final class ClassroomConfig {
    /** Client values sent with the room requests. */
    public static final String platform = "android";
    public static final String clientVersion = versionName();
    /** This client is a student's phone or pad: class type, mode and source of an ordinary class. */
    public static final int classType = 1;
    public static final int classMode = 1;
    public static final int classSource = 1;
    public static final int sourceType = 1;
    public static final int classroomType = 1;
    public static final String classroomName = "student";
    public static final int classroomMode = 1;

    private static final ClassroomConfig INSTANCE = new ClassroomConfig();

    private volatile LcsConfigModel lcsConfigModel;
    private volatile Object roomParams;

    private ClassroomConfig() {
    }

    public static ClassroomConfig getInstance() {
        return INSTANCE;
    }

    private static String versionName() {
        try {
            String name = LiveCommonHelper.getAppVersionName();
            return name == null ? "" : name;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static int getClassType(long courseId, long lessonId) {
        return classType;
    }

    /** The classroom's id: its course and lesson. */
    public static String getClassroomId(long courseId, long lessonId) {
        return courseId + "_" + lessonId;
    }

    public static String getClassroomSn(long courseId, long lessonId) {
        return getClassroomId(courseId, lessonId);
    }

    /** The long-connection settings of the room; null clears them. */
    public void setLcsConfig(LcsConfigModel model) {
        lcsConfigModel = model;
    }

    public void setConfig(LcsConfigModel model) {
        setLcsConfig(model);
    }

    public LcsConfigModel getLcsConfigModel() {
        return lcsConfigModel;
    }

    public LcsConfigModel getConfigModel() {
        return lcsConfigModel;
    }

    /** The settings as the long connection reads them (its defaults when none are set). */
    public LcsConfig getConfig() {
        return LcsConfig.fromModel(lcsConfigModel);
    }

    /** The room parameters of the room being entered; null clears them. */
    public void setRoomParams(Object params) {
        roomParams = params;
    }
}
