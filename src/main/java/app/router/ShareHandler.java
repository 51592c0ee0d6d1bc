/*
 * Picks one share route from a HybridParamsInfo and hands it to the owner callback. It checks the
 * bean, then the share info, then the query flag, and stops at the first match. The result tells
 * the caller whether any route was taken.
 */
package app.router;

import android.util.Log;

import androidx.annotation.NonNull;

import com.syronix.action.core.CoreShareWebAction;

import params.HybridParamsInfo;

public class ShareHandler {
    private final Callback2 owner;

    public ShareHandler(@NonNull Callback2 owner) {
        this.owner = owner;
    }

    public interface Callback2 {

        void shareFromBean(@NonNull CoreShareWebAction.CommonShareBean shareBean);

        void shareFromInfo(@NonNull HybridParamsInfo.ShareInfo shareInfo);

        void shareFromQuery();

    }

    public boolean share(HybridParamsInfo info) {

        // The bean route needs both the flag and a non-null bean; if the flag is set but the bean
        // is null, the share info route is tried next.
        if (info.shareByBean && info.shareBean != null) {

            owner.shareFromBean(info.shareBean);
            return true;
        }

        if (info.shareInfo != null) {

            owner.shareFromInfo(info.shareInfo);
            return true;
        }

        if (info.shareByQuery) {

            owner.shareFromQuery();
            return true;
        }

        Log.w("HybridController", "no share installed!");
        return false;

    }
}
