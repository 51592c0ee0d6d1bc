package com.dradenor.yike.mvp.evvelia.core.download.path;

import java.io.File;

/**
 * Builds a path in the lessons' folder layout (see LecturePathManager) part by part: the parent
 * (downloads or unpacked files), the kind, the lesson and file, the question.
 */
public class PathConcatHelper {

    public static final String DIR_PRE_SKIN = "pre_skin";

    private String parent = LecturePathManager.getParentPPTUnzipPath();
    private String type;
    private String lessonDir;
    private String fileId;
    private Long tid;

    public PathConcatHelper addParentPath(boolean isDown) {
        parent = isDown ? LecturePathManager.getParentPPTDownPath() : LecturePathManager.getParentPPTUnzipPath();
        return this;
    }

    /** The lessons' courseware (kind 2). */
    public PathConcatHelper addPPTType() {
        type = "2";
        return this;
    }

    /** The pre-class skins, shared by all lessons. */
    public PathConcatHelper addPreSkinType() {
        type = DIR_PRE_SKIN;
        return this;
    }

    /** The lesson (its folder "first_second", in the order given) and the file. */
    public PathConcatHelper addSubPath(long first, long second, String fileId) {
        this.lessonDir = first + "_" + second;
        this.fileId = fileId;
        return this;
    }

    public PathConcatHelper addTid(long tid) {
        this.tid = tid;
        return this;
    }

    public String getTotalPath() {
        StringBuilder sb = new StringBuilder(parent);
        if (lessonDir != null) {
            sb.append(File.separator).append(lessonDir);
        }
        if (type != null) {
            sb.append(File.separator).append(type);
        }
        if (tid != null) {
            sb.append(File.separator).append(tid);
        }
        if (fileId != null && !fileId.isEmpty()) {
            sb.append(File.separator).append(fileId);
        }
        return sb.toString();
    }

    /** Creates the folder of the path when it is missing. */
    public PathConcatHelper checkExist() {
        File dir = new File(getTotalPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return this;
    }
}
