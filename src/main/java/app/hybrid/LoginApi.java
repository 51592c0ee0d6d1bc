/*
 * Login contract: query the status, start a login, show a relogin dialog that answers through
 * ExportCallback, and sync the H5 login state.
 */
package app.hybrid;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface LoginApi {

    boolean getLoginStatus();

    void login(@Nullable Activity activity, @Nullable String s, int loginError);

    void showReloginDialog(
            @Nullable Activity activity,
            @NonNull ExportCallback callback
    );

    boolean syncH5LoginStatus(
            @Nullable Activity activity,
            boolean status,
            @Nullable JSONObject params
    );
}
