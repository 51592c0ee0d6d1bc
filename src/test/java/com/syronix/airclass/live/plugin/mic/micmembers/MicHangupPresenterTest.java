package com.syronix.airclass.live.plugin.mic.micmembers;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.ApiServer;

/** Hanging up the mic tells the server which stream to drop, as a failed connection, and waits for nothing. */
@RunWith(RobolectricTestRunner.class)
public class MicHangupPresenterTest {
    private final ApiServer server = new ApiServer();

    @Rule
    public final ExternalResource app = AppSetUp.started(server);

    @Test
    public void theHangUpNamesTheLessonsStreamAndTheTeacher() throws Exception {
        new MicHangupPresenter(null).hangUp("student is on mic", 701, "702_a", 88, "9001");
        SignIn.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/hangupmic")));
        Map<String, String> sent = server.requests().stream().filter(r -> r.path.equals("/hangupmic")).findFirst().get().params;
        assertEquals("702_a", sent.get("streamId"));
        assertEquals("701", sent.get("categoryId"));
        assertEquals("9001", sent.get("playUrl"));
        assertEquals("failed", sent.get("status"));
    }
}
