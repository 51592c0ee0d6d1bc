package tasks;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

import app.request.AssetPathResolver;

/** Plain stand-in for RequestManager's job service (see {@link TaskService}). */
public class CueSource extends TaskService {
    public CueSource(Context context, AssetPathResolver resolver, ScheduledExecutorService executor, boolean sandbox) {
        super(context, resolver, executor, sandbox);
    }
}
