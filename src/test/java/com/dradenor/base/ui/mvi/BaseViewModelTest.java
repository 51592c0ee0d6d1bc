package com.dradenor.base.ui.mvi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseViewModelTest {
    static final class CountState implements IUiState {
        final int count;

        CountState(int count) {
            this.count = count;
        }
    }

    static final class Add implements IUiEvent {
        final int by;

        Add(int by) {
            this.by = by;
        }
    }

    static final class Toast implements IUiEffect {
    }

    static final class CounterViewModel extends BaseViewModel<CountState, Add, Toast> {
        @Override
        public CountState providerInitState() {
            return new CountState(0);
        }

        @Override
        public void dispatchEvent(Add event) {
            setState(state -> new CountState(state.count + event.by));
        }
    }

    @Test
    public void eventsReduceTheStateInOrder() {
        CounterViewModel viewModel = new CounterViewModel();
        assertEquals(0, viewModel.getUiStates().getValue().count);
        viewModel.dispatchEvent(new Add(2));
        viewModel.dispatchEvent(new Add(5));
        assertEquals(7, viewModel.getUiStates().getValue().count);
    }
}
