package tasks;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

import app.request.AssetPathResolver;

/** Plain stand-in for RequestManager's sync service (see {@link TaskService}). */
public class Lock2 extends TaskService {
    public Lock2(Context context, AssetPathResolver resolver, ScheduledExecutorService executor, boolean sandbox) {
        super(context, resolver, executor, sandbox);
    }
}
