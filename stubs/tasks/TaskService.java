package tasks;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

import app.request.AssetPathResolver;

/**
 * Plain stand-in for the task services that RequestManager creates (the request, data, sync,
 * upload and job services of a task library that this build does not have): each keeps what it
 * is made with; nothing calls them yet.
 */
public class TaskService {
    public final Context context;
    public final AssetPathResolver resolver;
    public final ScheduledExecutorService executor;
    public final boolean sandbox;

    public TaskService(Context context, AssetPathResolver resolver, ScheduledExecutorService executor, boolean sandbox) {
        this.context = context;
        this.resolver = resolver;
        this.executor = executor;
        this.sandbox = sandbox;
    }
}
