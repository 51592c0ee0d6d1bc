package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Batched string edits that land on commit, stamped with the commit time under "t". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsStoreTest {
    @Test
    public void editsLandOnCommitWithTheCommitTime() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsStore store = new SharedPrefsStore(context, "n", "batch", false, false);
        store.putString("k", "v");
        store.putString("t", "ignored");
        SharedPreferences prefs = context.getSharedPreferences("batch", Context.MODE_PRIVATE);
        assertFalse(prefs.contains("k"));
        long before = System.currentTimeMillis();
        assertTrue(store.commit());
        assertEquals("v", store.getString("k"));
        assertTrue(prefs.getLong("t", 0) >= before);
        store.remove("k");
        store.commit();
        assertEquals("", store.getString("k"));
    }

    @Test
    public void withoutAContextReadsAreEmptyAndWritesDoNothing() {
        SharedPrefsStore store = new SharedPrefsStore(null, "n", "none", false, true);
        store.putString("k", "v");
        assertTrue(store.commit());
        assertEquals("", store.getString("k"));
    }
}
