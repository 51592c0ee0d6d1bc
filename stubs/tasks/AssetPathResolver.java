package tasks;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Plain stand-in for the task that RequestManager.runTask sends: the numbered tasks of a theme,
 * run in a mode. The task library that would run them is not in this build, so nothing runs
 * them: execute() reports whether the task could be handed on at all.
 */
public class AssetPathResolver {
    public final Context context;
    public final ScheduledExecutorService executor;
    public final boolean sandbox;
    public int[] ids;
    public String theme;
    public int mode;

    public AssetPathResolver(Context context, ScheduledExecutorService executor, boolean sandbox) {
        this.context = context;
        this.executor = executor;
        this.sandbox = sandbox;
    }

    /** False with no executor to run on or no task number given. */
    public boolean execute() {
        return executor != null && ids != null && ids.length > 0;
    }
}
