package tasks;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

import app.request.AssetPathResolver;

/** Plain stand-in for RequestManager's request service (see {@link TaskService}). */
public class ChatDanmuPlugin extends TaskService {
    public ChatDanmuPlugin(Context context, AssetPathResolver resolver, ScheduledExecutorService executor, boolean sandbox) {
        super(context, resolver, executor, sandbox);
    }
}
