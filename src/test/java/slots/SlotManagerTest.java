package slots;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SlotManagerTest {
    @Test
    public void sentenceModeStateFollowsTheSlotsInPriorityOrder() {
        SlotManager manager = new SlotManager(true);
        assertEquals(0, manager.computeState());
        manager.setSlot(3, 2);
        assertEquals(3, manager.computeState());
        manager.setSlot(1, 3);
        assertEquals(4, manager.computeState());
        manager.initDefault();
        assertEquals(2, manager.computeState());
        manager.removeSlot(2, 1);
        manager.setSlot(1, 5);
        assertEquals(1, manager.computeState());
    }

    @Test
    public void outsideSentenceModeTheLastStepIsTheState() {
        SlotManager manager = new SlotManager(false);
        manager.setSlot(2, 1);
        assertEquals(0, manager.computeState());
        manager.setCurrentStep(7);
        assertEquals(7, manager.computeState());
    }
}
