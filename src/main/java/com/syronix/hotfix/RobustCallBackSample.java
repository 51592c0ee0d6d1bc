/*
 * Receives Robust patch-loading events and logs each one through HotfixManager.L. Only the
 * application result has side effects: it reports a stat, and on failure it deletes the local
 * patch file, optionally shows a toast and clears the saved patch sign through HotfixManager.
 * Success only shows the optional toast. HotfixManager subclasses this class to add a success
 * callback after this logic.
 */
package com.syronix.hotfix;

import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustCallBack;

import ConfigStore.StatKeys;
import ConfigStore.StatReporter;

import java.io.File;
import java.util.List;

public class RobustCallBackSample implements RobustCallBack {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Controls only the success and failure toasts; logging and stat reporting happen either way.
     */
    private boolean isShowToast;

    public RobustCallBackSample(boolean showToast) {
        isShowToast = showToast;
    }

    @Override
    public void exceptionNotify(Throwable throwable, String where) {
        if (PatchProxy.proxy(new Object[]{throwable, where}, this, changeQuickRedirect, false, 25341, new Class[]{Throwable.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the three-argument e, which HotfixManager.L does not override, so the isQaOrDebug2
        // check there does not apply to it.
        HotfixManager.L.e("RobustCallBackSample", "exceptionNotify where: " + where, throwable);
    }

    @Override
    public void logNotify(String log, String where) {
        if (PatchProxy.proxy(new Object[]{log, where}, this, changeQuickRedirect, false, 25340, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HotfixManager.L.e("RobustCallBackSample", "logNotify log: " + log + ",where" + where);
    }

    @Override
    public void onPatchApplied(boolean result, Patch patch) {
        if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, false, 25339, new Class[]{Boolean.TYPE, Patch.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null patch ends handling after a log line, so no stat, file deletion or sign reset
        // happens for it.
        if (patch == null) {
            HotfixManager.L.e("RobustCallBackSample", "onPatchApplied result patch null");
            return;
        }
        HotfixManager.L.e("RobustCallBackSample", "onPatchApplied result: " + result + ",patch: " + patch.getName());
        // The result is sent as the string "true" or "false", along with the patch's local path
        // and name.
        StatReporter.sendStat(StatKeys.PATCH_APPLIED, true, "patchPath", patch.getLocalPath(), "version", patch.getName(), "result", result + "");
        if (!result) {
            // On failure the local file is removed and the saved sign is reset to an empty string,
            // so nothing stays recorded for this patch.
            File file = new File(patch.getLocalPath());
            if (file.exists()) {
                file.delete();
            }
            if (isShowToast) {
                ToastUtil.showToastText("应用补丁失败");
            }
            HotfixManager.setLastSavedPatchSign("");
        } else if (isShowToast) {
            ToastUtil.showToastText("应用补丁成功");
        }
    }

    @Override
    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
        if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Byte(isNet ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, false, 25338, new Class[]{Boolean.TYPE, Boolean.TYPE, Patch.class}, Void.TYPE).isSupported) {
            return;
        }
        HotfixManager.L.e("RobustCallBackSample", "onPatchFetched result: " + result + ", isNet: " + isNet + ",patch: " + patch.getName());
    }

    @Override
    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
        if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Byte(isNet ? (byte) 1 : (byte) 0), patches}, this, changeQuickRedirect, false, 25337, new Class[]{Boolean.TYPE, Boolean.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        HotfixManager.L.e("RobustCallBackSample", "onPatchListFetched result: " + result + ",isNet: " + isNet);
        // Logs the summary line, then one line per fetched patch name in list order.
        for (Patch patch : patches) {
            HotfixManager.L.e("RobustCallBackSample", "onPatchListFetched patch: " + patch.getName());
        }
    }
}
