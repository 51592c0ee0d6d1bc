package app.context2;

import java.io.File;

import com.baidu.homework.base.AppInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StorageUtils {
    // Robust hotfix hook: an installed patch may supply the result of this method.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unless a patch answers, true only when the app's external files directory exists and can be
     * written.
     */
    public static boolean isExternalStorageWritable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28543, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Null when external storage is not available.
        File dir = AppInitializer.getApplication().getExternalFilesDir(null);
        return dir != null && dir.canWrite();
    }
}
