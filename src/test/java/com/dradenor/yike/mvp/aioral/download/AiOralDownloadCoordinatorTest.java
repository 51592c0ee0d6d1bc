package com.dradenor.yike.mvp.aioral.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.yike.mvp.aioral.api.AiOralApiAdapter;
import com.dradenor.yike.mvp.aioral.model.AiOralInitData;
import com.dradenor.yike.mvp.aioral.model.AiOralPreparedResourcePackage;
import com.dradenor.yike.mvp.aioral.model.AiOralPreparedResources;
import com.dradenor.yike.mvp.aioral.model.AiOralRouteParams;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The oral question's init and preparation, and what the download screen shows for each step. */
public class AiOralDownloadCoordinatorTest {

    private final List<String> phases = new ArrayList<>();
    private final List<AiOralDownloadEvent> events = new ArrayList<>();
    private final AiOralDownloadCoordinator.Listener listener = new AiOralDownloadCoordinator.Listener() {
        @Override
        public void onStateChanged(AiOralDownloadState state) {
            phases.add(state.getPhase().name());
        }

        @Override
        public void onEvent(AiOralDownloadEvent event) {
            events.add(event);
        }
    };

    private static AiOralInitData initData(AiOralRouteParams route) {
        return new AiOralInitData(route, "q1", "小明", "", Collections.emptyList(), Collections.emptyList(), null);
    }

    @Test
    public void aFailedPreparationCanBeRetriedAndSuccessEntersThePageOnce() {
        AiOralRouteParams route = new AiOralRouteParams(1L, 2L, "q1");
        int[] attempts = {0};
        AiOralApiAdapter api = (params, callback) -> callback.onSuccess(initData(params));
        AiOralResourceDownloader downloader = (params, questionId, packages) -> {
            attempts[0]++;
            return attempts[0] == 1 ? new AiOralPreparedResources(Collections.emptyList())
                    : new AiOralPreparedResources(Collections.singletonList(new AiOralPreparedResourcePackage(1, "runtime", "/tmp/runtime")));
        };
        AiOralDownloadCoordinator coordinator = new AiOralDownloadCoordinator(api, downloader, listener, Runnable::run, Runnable::run);

        coordinator.start(route);
        assertEquals("[LOADING_INIT, PREPARING_RESOURCE, FAILED]", phases.toString());
        assertTrue(events.isEmpty());

        coordinator.retry();
        assertEquals("[LOADING_INIT, PREPARING_RESOURCE, FAILED, LOADING_INIT, PREPARING_RESOURCE, SUCCESS]", phases.toString());
        assertEquals(1, events.size());
        AiOralDownloadEvent.EnterAiOralPage enter = (AiOralDownloadEvent.EnterAiOralPage) events.get(0);
        assertEquals("q1", enter.getInitData().getQuestionId());

        // Entered: further starts and retries do nothing.
        coordinator.retry();
        coordinator.start(route);
        assertEquals(6, phases.size());
        assertEquals(2, attempts[0]);
    }

    @Test
    public void aFailedInitFailsAndTheScreenOffersRetry() {
        AiOralApiAdapter api = (params, callback) -> callback.onError(new IllegalArgumentException("digest required"));
        AiOralResourceDownloader downloader = (params, questionId, packages) -> {
            throw new AssertionError("nothing to prepare");
        };
        new AiOralDownloadCoordinator(api, downloader, listener, Runnable::run, Runnable::run)
                .start(new AiOralRouteParams(1L, 2L, null));
        assertEquals("[LOADING_INIT, FAILED]", phases.toString());

        AiOralDownloadPresenter presenter = new AiOralDownloadPresenter();
        assertEquals(new AiOralDownloadUiState.Failed(AiOralDownloadText.FAILED),
                presenter.render(new AiOralDownloadState(AiOralDownloadState.Phase.FAILED)));
        assertEquals(new AiOralDownloadUiState.Loading(AiOralDownloadText.LOADING_INIT),
                presenter.render(new AiOralDownloadState(AiOralDownloadState.Phase.IDLE)));
        assertEquals(AiOralDownloadCommand.Retry.INSTANCE, presenter.retry());
        assertEquals(AiOralDownloadCommand.Finish.INSTANCE, presenter.onBackPressed());
    }
}
