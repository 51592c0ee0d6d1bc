package com.dradenor.yike.mvp.aioral.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.yike.mvp.aioral.model.AiOralControlResult;
import com.dradenor.yike.mvp.aioral.model.AiOralStage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The oral question's flow: from download to the report, judged by the server's control results. */
public class AiOralStateMachineTest {

    private static AiOralEvent control(AiOralStage next, int step) {
        return new AiOralEvent.ControlReceived(new AiOralControlResult(next, step));
    }

    @Test
    public void aQuestionGoesThroughGuideAndRetellToTheReport() {
        List<AiOralStage> entered = new ArrayList<>();
        AiOralStateMachine machine = new AiOralStateMachine(AiOralStage.DOWNLOAD, 0, entered::add);

        assertEquals(Collections.singletonList(AiOralEffect.EnterPage.INSTANCE), machine.onEvent(AiOralEvent.DownloadReady.INSTANCE));
        assertEquals(Collections.singletonList(AiOralEffect.PlayQuestionTts.INSTANCE), machine.onEvent(AiOralEvent.PageEntered.INSTANCE));
        // Out of turn: ignored.
        assertTrue(machine.onEvent(AiOralEvent.PageEntered.INSTANCE).isEmpty());
        machine.onEvent(AiOralEvent.QuestionReadFinished.INSTANCE);
        assertEquals(Collections.singletonList(AiOralEffect.StartFirstAnswer.INSTANCE),
                machine.onEvent(AiOralEvent.StartAnswerPermissionReady.INSTANCE));
        machine.onEvent(AiOralEvent.FirstAnswerSubmitted.INSTANCE);

        // The judgement moves on only when both the control and the broadcast's end have come.
        assertTrue(machine.onEvent(control(AiOralStage.STEP_GUIDE, 2)).isEmpty());
        assertEquals(Collections.singletonList(new AiOralEffect.PlayStepGuide(2)),
                machine.onEvent(AiOralEvent.BroadcastFinished.INSTANCE));

        machine.onEvent(AiOralEvent.StepGuideAnswered.INSTANCE);
        machine.onEvent(AiOralEvent.BroadcastFinished.INSTANCE);
        assertEquals(Collections.singletonList(AiOralEffect.PlayFinalRetellGuide.INSTANCE),
                machine.onEvent(control(AiOralStage.FINAL_RETELL, 0)));

        // Two failed retells end gently in the reward, then the report.
        machine.onEvent(AiOralEvent.FinalRetellAnswered.INSTANCE);
        machine.onEvent(AiOralEvent.BroadcastFinished.INSTANCE);
        assertEquals(Collections.singletonList(AiOralEffect.StartFinalRetellRecording.INSTANCE),
                machine.onEvent(control(AiOralStage.FINAL_RETELL, 0)));
        machine.onEvent(AiOralEvent.FinalRetellAnswered.INSTANCE);
        machine.onEvent(control(AiOralStage.FINAL_RETELL, 0));
        assertEquals(Arrays.asList(AiOralEffect.PlayGentleEnding.INSTANCE, AiOralEffect.EnterReward.INSTANCE),
                machine.onEvent(AiOralEvent.BroadcastFinished.INSTANCE));
        assertEquals(Collections.singletonList(AiOralEffect.NavigateToReport.INSTANCE),
                machine.onEvent(AiOralEvent.RewardFinished.INSTANCE));

        assertEquals(Arrays.asList(AiOralStage.ENTER, AiOralStage.READ_QUESTION, AiOralStage.WAIT_START,
                AiOralStage.FIRST_ANSWER, AiOralStage.JUDGING, AiOralStage.STEP_GUIDE, AiOralStage.JUDGING,
                AiOralStage.FINAL_RETELL, AiOralStage.JUDGING, AiOralStage.FINAL_RETELL, AiOralStage.JUDGING,
                AiOralStage.REPORT), entered);
    }

    @Test(expected = IllegalStateException.class)
    public void aControlPointingBackwardsIsRefused() {
        AiOralStateMachine machine = new AiOralStateMachine(AiOralStage.FIRST_ANSWER, 0, stage -> { });
        machine.onEvent(AiOralEvent.FirstAnswerSubmitted.INSTANCE);
        machine.onEvent(AiOralEvent.BroadcastFinished.INSTANCE);
        machine.onEvent(control(AiOralStage.READ_QUESTION, 0));
    }
}
