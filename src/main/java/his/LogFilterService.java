package his;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import debug.plugin.DebugEventQueue;
import holder.ValueHolder;

/**
 * The debug panel's message channel: reporters post {@link ValueHolder}s, whose id says what they
 * carry, and each is handed on the channel's thread to the listeners registered for that id.
 */
public class LogFilterService extends DebugEventQueue<ValueHolder> {

    /** Hears the messages of the ids it is registered for. */
    public interface Listener {
        void onAction(ValueHolder message);
    }

    private final Map<Integer, List<Listener>> listeners = new ConcurrentHashMap<>();
    private volatile boolean running;

    /** Starts handing messages on; the debug plugin calls it when it is turned on. */
    public void start() {
        running = true;
    }

    /** Messages that arrive after this are dropped. */
    public void stop() {
        running = false;
    }

    public void registerListener(int id, Listener listener) {
        List<Listener> list = listeners.computeIfAbsent(id, key -> new CopyOnWriteArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterListener(int id, Listener listener) {
        List<Listener> list = listeners.get(id);
        if (list != null) {
            list.remove(listener);
        }
    }

    @Override
    protected void onProcess(ValueHolder message) {
        if (!running) {
            return;
        }
        List<Listener> list = listeners.get(message.getId());
        if (list == null) {
            return;
        }
        for (Listener listener : list) {
            listener.onAction(message);
        }
    }
}
