/*
 * Persists the login-mode choice as one inverted boolean preference: the stored flag marks
 * verification-code login, and password login is its negation.
 */
package school;

import com.baidu.homework.activity.user.UserPreference;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PasswordLoginPreference {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isPasswordLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16296, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !PreferenceUtils.getBoolean(UserPreference.USE_VERIFY_CODE_LOGIN);
    }

    public static void setPasswordLogin(boolean passwordLogin) {
        // The boolean reaches PatchProxy boxed as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(passwordLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 16297, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        } else {
            // Because the negation is stored, setPasswordLogin(true) writes false, and
            // isPasswordLogin() then reads true.
            PreferenceUtils.setBoolean(UserPreference.USE_VERIFY_CODE_LOGIN, !passwordLogin);
        }
    }
}
