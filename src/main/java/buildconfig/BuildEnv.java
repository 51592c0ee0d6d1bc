package buildconfig;

import com.baidu.homework.base.BaseApplication;

/** The kind of build that runs. */
public final class BuildEnv {
    private BuildEnv() {
    }

    /** True in QA and debug builds. */
    public static boolean isQaOrDebug() {
        return BaseApplication.isQaOrDebug();
    }
}
