/*
 * Guards entry into a live lesson and into the download page with two flags on one shared
 * instance, so repeated taps start each flow only once. enterLiveRoom marks entering, asks
 * EnterChecker for permission, then hands off to the live service, finishes the calling activity
 * and clears both flags through reset. enterDownloadPage notifies the live-time service when one
 * is registered and starts the download activity, after which further calls are ignored until
 * reset runs.
 */
package telberel;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.evvelia.DownLoadActivity;
import com.syronix.airclass.services.in.ILiveTimeService;
import com.syronix.airclass.services.in.screen.ILiveService;

import locator.ServiceLocator;
import liveenter.EnterParams;
import entercheck.EnterChecker;

public class ClassEntryManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The JVM initializes this holder on first access, so the instance is created when getInstance
     * is first called.
     */
    public static class SingletonHolder {
        static ClassEntryManager INSTANCE = new ClassEntryManager();
    }

    public static ClassEntryManager getInstance() {
        return ClassEntryManager.SingletonHolder.INSTANCE;
    }


    private boolean downloadStarted = false;
    private boolean entering = false;

    public void enterLiveRoom(Activity activity, EnterParams enterParams) {
        if (PatchProxy.proxy(new Object[]{activity, enterParams}, this, changeQuickRedirect, false, 21359, new Class[]{Activity.class, EnterParams.class}, Void.TYPE).isSupported || entering) {
            return;
        }
        // Set before the check, so when entry is refused it stays true and later calls return at
        // once until reset is called.
        entering = true;
        try {
            boolean allow = EnterChecker.canEnter(activity, enterParams.roomId, enterParams.lessonId);
            if (!allow) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ILiveService service = ServiceLocator.getInstance().getService(ILiveService.class);
        service.enterLive(activity, enterParams.roomId, enterParams.lessonId, null);
        activity.finish();
        // Clears both flags, including downloadStarted, after a completed entry.
        reset();
    }


    public void enterDownloadPage(Activity activity, long roomId, long lessonId, RoomDownInfoList roomDownInfoList) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(roomId), new Long(lessonId), roomDownInfoList}, this, changeQuickRedirect, false, 21358, new Class[]{Activity.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class}, Void.TYPE).isSupported || downloadStarted) {
            return;
        }
        ILiveTimeService iLiveTimeService = ServiceLocator.getInstance().getService(ILiveTimeService.class);
        if (iLiveTimeService != null)
            iLiveTimeService.onEnterClass();

        activity.startActivity(EnterParams.createIntent(activity, DownLoadActivity.class, roomId, lessonId, roomDownInfoList, "permission", true));
        // Set after the activity starts; within this class only reset clears it.
        downloadStarted = true;
    }


    public void reset() {
        downloadStarted = false;
        entering = false;
    }

}
