package tasks;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

import app.request.AssetPathResolver;

/** Plain stand-in for RequestManager's data service (see {@link TaskService}). */
public class DataService extends TaskService {
    public DataService(Context context, AssetPathResolver resolver, ScheduledExecutorService executor, boolean sandbox) {
        super(context, resolver, executor, sandbox);
    }
}
