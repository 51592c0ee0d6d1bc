package com.syronix.hotfix;

import android.content.Context;

import com.meituan.robust.Patch;
import com.meituan.robust.RobustCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches hot-fix patches on its own thread: it asks the patch source for the patch list, makes
 * sure each patch file is on disk and verified, and reports every step through the callback. A
 * verified patch's classes are not loaded into the running app, so it is reported as not applied.
 */
public class ZybPatchExecutor extends Thread {
    private final Context context;
    private final patchsource.AssetPathResolver source;
    private final RobustCallBack callback;

    public ZybPatchExecutor(Context context, patchsource.AssetPathResolver source, RobustCallBack callback) {
        super("ZybPatchExecutor");
        this.context = context == null ? null : context.getApplicationContext();
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<Patch> patches;
        try {
            patches = source.fetchPatchList(context);
        } catch (Throwable e) {
            callback.exceptionNotify(e, "fetchPatchList");
            callback.onPatchListFetched(false, false, new ArrayList<Patch>());
            return;
        }
        if (patches == null) {
            patches = new ArrayList<>();
        }
        callback.onPatchListFetched(true, false, patches);
        for (Patch patch : patches) {
            boolean fetched;
            try {
                fetched = source.ensurePatchExist(patch) && new File(String.valueOf(patch.getLocalPath())).isFile();
            } catch (Throwable e) {
                callback.exceptionNotify(e, "ensurePatchExist");
                fetched = false;
            }
            callback.onPatchFetched(fetched, false, patch);
            if (!fetched) {
                callback.onPatchApplied(false, patch);
                continue;
            }
            boolean verified;
            try {
                verified = source.verifyPatch(context, patch);
            } catch (Throwable e) {
                callback.exceptionNotify(e, "verifyPatch");
                verified = false;
            }
            if (!verified) {
                callback.logNotify("patch not verified: " + patch.getName(), "verifyPatch");
                callback.onPatchApplied(false, patch);
                continue;
            }
            callback.logNotify("patch classes cannot be loaded in this runtime: " + patch.getName(), "patch");
            callback.onPatchApplied(false, patch);
        }
    }
}
