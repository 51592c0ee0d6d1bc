package app.kvstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.prefs3.PrefsFacade;

import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.livecommon.LiveCommonSevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterProcessKvStoreTest {

    public static class Score {
        public int value;
        public List<String> tags = new ArrayList<>();
    }

    private static KvKey key(final String name, final String nameSpace, final boolean user, final Object def) {
        return new KvKey() {
            @Override
            public String getKey() {
                return name;
            }

            @Override
            public String getNameSpace() {
                return nameSpace;
            }

            @Override
            public Object getDefaultValue() {
                return def;
            }

            @Override
            public boolean isUser() {
                return user;
            }
        };
    }

    @Before
    public void startTheStore() {
        // The step of the live-common start (LiveCommonHelper.init) that opens the store.
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.get(LiveCommonSevice.class).initMmkvStore(app);
    }

    @Test
    public void valuesAreKeptPerNamespaceAndFallBackToTheKeysDefault() {
        KvKey inA = key("city", "nsA", false, "none");
        KvKey inB = key("city", "nsB", false, "none");
        assertEquals("none", PrefsFacade.getStringFor(inA));

        PrefsFacade.putStringFor(inA, "Hangzhou");
        PrefsFacade.putStringFor(inB, "Wuhan");
        assertEquals("Hangzhou", PrefsFacade.getStringFor(inA));
        assertEquals("Wuhan", PrefsFacade.getStringFor(inB));
        assertTrue(new InterProcessKvStore().contains(inA));
    }

    @Test
    public void objectsRoundTripAsJsonAndNullRemovesThem() {
        KvKey scoreKey = key("score", "objects", true, null);
        Score score = new Score();
        score.value = 97;
        score.tags.add("math");
        PrefsFacade.putObjectFor(scoreKey, score);

        InterProcessKvStore store = new InterProcessKvStore();
        Score read = store.getObject(scoreKey, Score.class);
        assertEquals(97, read.value);
        assertEquals("math", read.tags.get(0));

        PrefsFacade.putObjectFor(scoreKey, null);
        assertFalse(store.contains(scoreKey));
        assertNull(store.getObject(scoreKey, Score.class));
    }

    @Test
    public void userKeysCarryTheUidSuffix() {
        InterProcessKvStore store = new InterProcessKvStore();
        store.putString("nick", "Ann", "users", true);
        assertEquals("Ann", store.getString(InterProcessKvStore.withSuffix("nick", true), "users", false));
        assertEquals("nick", InterProcessKvStore.withSuffix("nick", false));
    }
}
