package app.live.mute;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConditionChainTest {

    @Test
    public void readyOnlyWhenEveryNamedConditionIsDone() {
        ConditionChain chain = new ConditionChain("mute", Arrays.asList(
                new ConditionChain.CheckCondition("stream"), new ConditionChain.CheckCondition("signal")));
        chain.onConditionDone(new ConditionChain.CheckCondition("stream"));
        chain.onConditionDone(new ConditionChain.CheckCondition("unknown"));
        assertFalse(chain.isAllChecked());
        chain.onConditionDone(new ConditionChain.CheckCondition("signal"));
        assertTrue(chain.isAllChecked());
    }

    @Test(expected = RuntimeException.class)
    public void anEmptyChainIsRefused() {
        new ConditionChain("mute", java.util.Collections.<ConditionChain.CheckCondition>emptyList());
    }

    @Test
    public void muteStateIsSharedThroughTheSingleton() {
        MuteController.Companion.getInstance().setMuted(true);
        assertTrue(MuteController.Companion.getInstance().isMuted());
        MuteController.Companion.getInstance().setMuted(false);
        assertFalse(MuteController.Companion.getInstance().isMuted());
    }
}
