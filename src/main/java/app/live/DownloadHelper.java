/*
 * Static helpers for downloading and opening content in the live module. A pre-download gate
 * checks cache storage and the network, then reports "true" or "false" to a ResultCallback; other
 * helpers query storage through StatFs, build a PDF view intent, launch a web page and look up
 * grades. downloadWithNetworkCheck calls hasEnoughSpace, which reads getAvailableBytes and
 * getTotalBytes on the external cache directory, or the internal one when that is missing. The
 * only shared state is mobileDataAllowed, which is set once the user agrees to download over
 * mobile data. The patched helpers first offer their arguments to PatchProxy and return its result
 * when it is supported.
 */
package app.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import app.config2.LiveCommonHelper;
import app.dialog.BottomDialogFactory;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.dialog.MessageDialogBuilder;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.common.utils.Target26AdaptatUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.intent.IntentEnum;
import com.syronix.spi.service.intent.IntentService;
import com.syronix.spi.service.user.GradeService;

import java.io.File;

/**
 * @description: 下载相关util
 */
public class DownloadHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    //是否允许用移动网络继续 Wifi任何条件都允许
    private static boolean mobileDataAllowed = false;

    public static Intent buildPdfIntent(String filePath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 13439, new Class[]{String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        //使用FileProvider适配
        Context mContext = LiveCommonHelper.getTopActivity3();
        // The content Uri comes from Target26AdaptatUtil.fileProviderUri, with the top activity as
        // the context. The read grant lets the receiving viewer open that Uri, and NEW_TASK allows
        // the intent to be started from a context that is not an activity.
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Target26AdaptatUtil.fileProviderUri(mContext, file, intent);
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }

    public static int currentGradeId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13457, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return ServiceProvider.get(GradeService.class).getGradeId();
    }

    public static void openWebUrl(Context context, String url) {
        Object[] objArr = {context, url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 13456, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty url does nothing. If IntentService throws, the exception is logged, the
        // intent stays null and no activity is started.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("gotourl", url);
            Intent myCourseIntent = null;
            try {
                myCourseIntent = ServiceProvider.get(IntentService.class).createIntent(IntentEnum.WEBURL, bundle);
            } catch (Exception e) {
                LogHolder.Logger2.error(e.getMessage(), e);
            }
            if (myCourseIntent != null) {
                context.startActivity(myCourseIntent);
            }
        }
    }

    public static void downloadWithNetworkCheck(final Activity activity, final ResultCallback callback, final long requireSize) {
        Object[] objArr = {activity, callback, new Long(requireSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 13440, new Class[]{Activity.class, ResultCallback.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The checks run in order: storage, then connectivity, then Wi-Fi, and the first one that
        // fails decides the outcome. With no network only a toast is shown, and the callback
        // receives no answer.
        if (activity != null) {
            if (!hasEnoughSpace(requireSize)) {
                callback.callback("false");
            } else if (!NetUtils.isNetworkConnected()) {
                DialogUtil.showToast(activity, "咦，没有网络了，检查网络后再来试试吧", false);
            } else if (!NetUtils.isWifiConnected() && !mobileDataAllowed) {
                MessageDialogBuilder dialog = new BottomDialogFactory().messageDialog(activity).message("你正在使用手机流量进行下载，是否继续下载？").title("提示").leftButton("取消").rightButton("继续下载");
                dialog.clickListener(new DialogUtil.ButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13458, new Class[0], Void.TYPE).isSupported) {
                            callback.callback("false");
                        }
                    }

                    @Override
                    public void OnRightButtonClick() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13459, new Class[0], Void.TYPE).isSupported) {
                            DownloadHelper.mobileDataAllowed = true;
                            callback.callback("true");
                        }
                    }
                }).show();
            } else {
                callback.callback("true");
            }
        } else if (callback != null) {
            callback.callback("false");
        }
    }

    public static boolean hasEnoughSpace(long requireSize) {
        Object[] objArr = {new Long(requireSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 13441, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Context mApp = LiveCommonHelper.getApplication();
        // The external cache directory is preferred; when it is null, the volume holding the
        // internal cache directory is measured instead.
        File dir = mApp.getExternalCacheDir();
        if (dir == null) {
            dir = mApp.getCacheDir();
        }
        String path = dir.getPath();
        long available = getAvailableBytes(path);
        long total = getTotalBytes(path);
        // A 200 MiB reserve must remain after the download. With 1 GiB free, a 900 MiB request
        // leaves 124 MiB and fails, while a 700 MiB request leaves 324 MiB and passes.
        if (available - requireSize <= 200 * 1024 * 1024) {
            String availableString = Formatter.formatFileSize(mApp, available);
            String totalString = Formatter.formatFileSize(mApp, total);
            StringBuilder sb = new StringBuilder();
            // When isReleased2() is false, the message is prefixed with the formatted free and
            // total sizes and a newline.
            sb.append(LiveCommonHelper.isReleased2() ? "" : availableString + "/" + totalString + "\n");
            sb.append("手机内存不足，请清理后再缓存吧");
            DialogUtil.showToast(sb.toString());
            return false;
        }
        return true;
    }

    public static long getTotalBytes(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 13442, new Class[]{String.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        try {
            StatFs fs = new StatFs(path);
            long blockSize = fs.getBlockSizeLong();
            long blockCount = fs.getBlockCountLong();
            // In hasEnoughSpace the total only feeds the toast text. A zero product, or any
            // exception from StatFs, becomes 1 GiB.
            long total = blockSize * blockCount;
            if (total == 0) {
                total = 1024 * 1024 * 1024;
            }
            return total;
        } catch (Exception e) {
            e.printStackTrace();
            return 1024 * 1024 * 1024;
        }
    }

    public static long getAvailableBytes(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 13443, new Class[]{String.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        try {
            StatFs fs = new StatFs(path);
            long blockSize = fs.getBlockSizeLong();
            long availableBlocks = fs.getAvailableBlocksLong();
            long availableBytes = blockSize * availableBlocks;
            // Same 1 GiB fallback when the block size reads as zero. Against the 200 MiB reserve,
            // any request under 824 MiB then passes.
            if (blockSize == 0) {
                availableBytes = 1024 * 1024 * 1024;
            }
            return availableBytes;
        } catch (Exception e) {
            // A StatFs exception is printed and also yields 1 GiB, so the space check then passes
            // for requests under 824 MiB.
            e.printStackTrace();
            return 1024 * 1024 * 1024;
        }
    }

    public static int normalizeGrade(int grade) {
        // Maps a grade id to 1, 20, 30 or -1. Ids 1, 20 and 30 are kept, 11–16 become 1, 2–4
        // become 20 and 5–7 become 30; for example, 13 gives 1, 6 gives 30, and 0, 8 or 17 give
        // -1.
        if (grade == 1 || grade == 20 || grade == 30) {
            return grade;
        }
        if (grade >= 11 && grade <= 16) {
            return 1;
        }
        if (grade >= 2 && grade <= 4) {
            return 20;
        }
        // Only values outside 1–4, 11–16, 20 and 30 get this far, so just 5, 6 and 7 fall through
        // to 30.
        if (grade < 5 || grade > 7) {
            return -1;
        }
        return 30;
    }
}
