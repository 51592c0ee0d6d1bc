// Stand-in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime, served only as an AAR):
// a Lifecycle whose state its owner moves; observers are brought up to (or down from) the current
// state one event at a time, in the order they were added (going up) or the reverse (going down).
package androidx.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {

    private final Map<LifecycleObserver, ObserverWithState> observers = new LinkedHashMap<>();
    private final WeakReference<LifecycleOwner> owner;
    private State state = State.INITIALIZED;
    private boolean syncing;
    private boolean newEvent;

    public LifecycleRegistry(LifecycleOwner provider) {
        owner = new WeakReference<>(provider);
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        State initial = state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED;
        ObserverWithState holder = new ObserverWithState(observer, initial);
        observers.put(observer, holder);
        LifecycleOwner lifecycleOwner = owner.get();
        if (lifecycleOwner == null) {
            return;
        }
        while (holder.state.compareTo(state) < 0 && observers.get(observer) == holder) {
            Event event = Event.upFrom(holder.state);
            if (event == null) {
                break;
            }
            holder.dispatch(lifecycleOwner, event);
        }
        sync();
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        moveToState(event.getTargetState());
    }

    private void moveToState(State next) {
        if (state == next) {
            return;
        }
        if (state == State.INITIALIZED && next == State.DESTROYED) {
            throw new IllegalStateException("no event down from INITIALIZED in " + owner.get());
        }
        state = next;
        if (syncing) {
            newEvent = true;
            return;
        }
        sync();
    }

    private void sync() {
        LifecycleOwner lifecycleOwner = owner.get();
        if (lifecycleOwner == null || syncing) {
            return;
        }
        syncing = true;
        try {
            do {
                newEvent = false;
                List<ObserverWithState> snapshot = new ArrayList<>(observers.values());
                // Down first, newest observer first; then up, oldest first.
                for (int i = snapshot.size() - 1; i >= 0 && !newEvent; i--) {
                    ObserverWithState holder = snapshot.get(i);
                    while (holder.state.compareTo(state) > 0 && !newEvent && observers.get(holder.observer) == holder) {
                        Event event = Event.downFrom(holder.state);
                        if (event == null) {
                            break;
                        }
                        holder.dispatch(lifecycleOwner, event);
                    }
                }
                for (ObserverWithState holder : snapshot) {
                    if (newEvent) {
                        break;
                    }
                    while (holder.state.compareTo(state) < 0 && !newEvent && observers.get(holder.observer) == holder) {
                        Event event = Event.upFrom(holder.state);
                        if (event == null) {
                            break;
                        }
                        holder.dispatch(lifecycleOwner, event);
                    }
                }
            } while (newEvent || !isSynced());
        } finally {
            syncing = false;
        }
    }

    private boolean isSynced() {
        for (ObserverWithState holder : observers.values()) {
            if (holder.state != state) {
                return false;
            }
        }
        return true;
    }

    private static final class ObserverWithState {
        final LifecycleObserver observer;
        final LifecycleEventObserver target;
        State state;

        ObserverWithState(LifecycleObserver observer, State initial) {
            this.observer = observer;
            this.target = Lifecycling.lifecycleEventObserver(observer);
            this.state = initial;
        }

        void dispatch(LifecycleOwner owner, Event event) {
            state = event.getTargetState();
            target.onStateChanged(owner, event);
        }
    }
}
