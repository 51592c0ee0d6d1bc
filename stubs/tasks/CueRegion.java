package tasks;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

import app.request.AssetPathResolver;

/** Plain stand-in for RequestManager's upload service (see {@link TaskService}). */
public class CueRegion extends TaskService {
    public CueRegion(Context context, AssetPathResolver resolver, ScheduledExecutorService executor, boolean sandbox) {
        super(context, resolver, executor, sandbox);
    }
}
