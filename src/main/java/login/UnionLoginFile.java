/*
 * Caches the union login token in a file under external storage, using the token methods this
 * class inherits from BaseLoginFileStore. Every method except the empty constructor and init first
 * hands its arguments to PatchProxy; if the proxy reports the call as supported, the method
 * returns the proxy's result and skips its own body. Otherwise saveToken, getToken, hasCache and
 * clearCache delegate to the inherited store methods. getFile supplies the cache location and
 * creates the directory and file on first use.
 */
package login;

import android.os.Environment;

import com.baidu.homework.zybloginunion.LoginUnionUtils;
import com.baidu.homework.zybloginunion.file.BaseLoginFileStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

/**
 * 联合登录 token 的文件缓存
 */
public class UnionLoginFile extends BaseLoginFileStore implements LoginUnionUtils.LoginCache {
    public static final String LOGIN_CACHE_NAME = "unionLogin";
    private static final String HOMEWORK_LOGIN = "homeworkLogin";
    /**
     * Static redirect passed to every PatchProxy.proxy call in this class; when the proxy reports
     * isSupported, that call's result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public UnionLoginFile() {
    }

    @Override
    public void saveToken(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 16650, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        saveToken2(token);
    }

    @Override
    public void init() {
    }

    @Override
    public String getToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16651, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getToken2();
    }

    @Override
    public boolean hasCache() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16652, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (hasToken()) {
            return true;
        } else {
            return false ;
        }
    }

    @Override
    public void clearCache() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16653, new Class[0], Void.TYPE).isSupported) {
            // Clearing is done by storing a null token through the inherited store method.
            storeToken(null, true);
        }
    }

    @Override
    public File getFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16654, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Path is the external storage root, then homeworkLogin, then unionLogin, joined with the
        // platform separator.
        File fileR = new File(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + HOMEWORK_LOGIN + File.separator + LOGIN_CACHE_NAME);
        if (!fileR.exists()) {
            try {
                // Parent directories are made first because createNewFile cannot create missing
                // directories; any failure here is ignored, so the returned File may not exist.
                if (!fileR.getParentFile().exists()) {
                    fileR.getParentFile().mkdirs();
                }
                fileR.createNewFile();
            } catch (Exception e) {
            }
        }
        return fileR;
    }

}
