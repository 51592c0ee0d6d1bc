package app.download.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import download2.DownloadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RetryGuardTest {

    @Test
    public void onlyRepeatedFailuresWithTheSameCodeExhaustTheRetries() {
        RetryGuard.INSTANCE.reset();
        RetryGuard.INSTANCE.recordFailure(DownloadStatus.BLOCK_800);
        assertFalse(RetryGuard.INSTANCE.isExhausted());
        RetryGuard.INSTANCE.recordFailure(DownloadStatus.BLOCK_801);
        assertFalse(RetryGuard.INSTANCE.isExhausted());
        RetryGuard.INSTANCE.recordFailure(DownloadStatus.BLOCK_801);
        assertTrue(RetryGuard.INSTANCE.isExhausted());
        RetryGuard.INSTANCE.reset();
        assertFalse(RetryGuard.INSTANCE.isExhausted());
    }
}
