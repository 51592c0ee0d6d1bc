package evtelin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import api.PlayerCallback;

public class ScreenShotResultTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final int code;
    final String msg;
    final ScreenShotCallback callback ;

    ScreenShotResultTask(ScreenShotCallback callback, int c , String msg){
        this.callback = callback ;
        this.code = c;
        this.msg = msg;
    }

    @Override
    public void run(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27089, new Class[0], void.class).isSupported){
            return;
        }
        // Only code 0 counts as success; any other code, including negative ones, is reported as
        // ERROR_PLAYER with code and msg in the text.
        if(this.code == 0) {
            if(this.callback.listener != null) {
                // On success, the path and URL from construction are returned as they are.
                this.callback.listener.onSuccess(this.callback.imagePath, this.callback.imageUrl);
            }
        }else{
            if(this.callback.listener != null) {
                this.callback.listener.onFailed(PlayerCallback.ErrorCode2.ERROR_PLAYER, "截图失败，code = " + this.code + ", msg = " + this.msg);
            }
        }
    }

}
