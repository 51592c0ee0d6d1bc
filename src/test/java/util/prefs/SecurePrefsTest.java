package util.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurePrefsTest {
    @Test
    public void valuesAreStoredEncryptedAndReadBackPlain() {
        Context context = RuntimeEnvironment.getApplication();
        SecurePrefs.putString(context, "secure_test", "token", "abc-123");
        PrefsWriter.save(context, "secure_test", "uid", "42");

        String stored = SharedPrefsHelper.getString(context, "secure_test", "token", "");
        assertNotNull(stored);
        assertNotEquals("abc-123", stored);
        assertEquals("abc-123", SecurePrefs.getString(context, "secure_test", "token"));
        assertEquals("42", SecurePrefs.getString(context, "secure_test", "uid"));
    }

    @Test
    public void aMissingOrPlainValueReadsAsNull() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(SecurePrefs.getString(context, "secure_test", "absent"));
        assertNull(SecurePrefs.getString(context, "", "token"));
    }
}
