package nlog;

import com.dradenor.router.ServiceFactory;
import com.dradenor.router.annotation.ServiceImpl;

import evvalio.NlogSink;

/** The stat events go to the app's statistics service ({@link NlogSink}). */
@ServiceImpl(NlogStatService.class)
public class NlogStatServiceImpl implements NlogStatService {
    @Override
    public void onNlogStatEvent(String eventCode, int extCount, String... ext) {
        NlogSink sink = ServiceFactory.getService(NlogSink.class);
        if (sink != null) {
            sink.onNlogStatEvent(eventCode, extCount, ext);
        }
    }
}
