package crash.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import crash.CrashHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    static class Recorder extends UncaughtHandlerBase {
        final List<String> calls = new ArrayList<>();
        Throwable uncaught;

        @Override
        public void onUncaught(Thread thread, Throwable throwable) {
            calls.add("uncaught");
            uncaught = throwable;
        }

        @Override
        public void onFatal(Throwable throwable) {
            calls.add("fatal");
        }

        @Override
        public void onCrash() {
            calls.add("crash");
        }

        @Override
        public void onError(Throwable throwable) {
            calls.add("error");
        }
    }

    @Test
    public void workerThreadCrashGoesToOnUncaughtOnly() throws Exception {
        Recorder recorder = new Recorder();
        CrashHandler.register(RuntimeEnvironment.getApplication(), recorder);
        final RuntimeException boom = new RuntimeException("boom");
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw boom;
            }
        });
        worker.start();
        worker.join();
        assertEquals(1, recorder.calls.size());
        assertEquals("uncaught", recorder.calls.get(0));
        assertSame(boom, recorder.uncaught);
    }

    @Test
    public void mainThreadCrashIsFatalThenSafeModeThenHandedOn() {
        Recorder recorder = new Recorder();
        CrashHandler.register(RuntimeEnvironment.getApplication(), recorder);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
        assertEquals("[fatal, crash, error]", recorder.calls.toString());
    }

    @Test
    public void aFailingHookDoesNotEscape() {
        Recorder recorder = new Recorder() {
            @Override
            public void onFatal(Throwable throwable) {
                throw new IllegalArgumentException("hook failed");
            }
        };
        CrashHandler.register(RuntimeEnvironment.getApplication(), recorder);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
        assertEquals("[crash, error]", recorder.calls.toString());
    }
}
