/*
 * Accumulates string parameters for one named event and, on submit, samples it by percentage
 * before passing the name and a flat key/value array to the listener from EventConfig. Factory
 * methods set the rate, put calls add parameters, and submit ends the chain; the static disabled
 * flag turns every submit into a no-op.
 */
package app.network;

import java.util.ArrayList;
import java.util.List;

public class EventBuilder {
    private final String eventName;
    private int sampleRate = 1;
    // key/value pairs stored alternately
    private final List<String> params = new ArrayList<>();

    private static boolean disabled = false;

    private EventBuilder(String event) {
        this.eventName = event;
    }

    private boolean shouldSample(int sampleRate) {
        if (sampleRate == 0) {
            return false;
        } else if (sampleRate == 100) {
            return true;
        }

        // Example: with rate 25 the draw passes when it falls in [0, 25), about one call in four.
        return Math.random() * 100 < sampleRate;
    }

    private void putParam(String name, String value) {
        // Keys sit at even indices, so stepping by two checks only keys, and a repeated key
        // overwrites its value in place.
        for (int i = 0; i < params.size(); i+=2) {
            if (name.equals(params.get(i))) {
                params.set(i + 1, value);
                return;
            }
        }

        params.add(name);
        params.add(value);
    }

    private void dispatch(String eventName, String[] params) {
        Listener listener = EventConfig.getConfig();
        if (listener != null) {
            listener.report(eventName, params);
        }
    }

    private void fallback(String eventName, String[] params, List<String> newParams) {
        EventConfig.getFallbackTracker();
    }

    public static EventBuilder create(String eventName) {
        return new EventBuilder(eventName).setSampleRate(1);
    }

    public static EventBuilder createAlways(String eventName) {
        return new EventBuilder(eventName).setSampleRate(100);
    }

    public EventBuilder setSampleRate(int sampleRate) {
        // Values such as 0 or 150 are ignored, and the previous rate is kept.
        if (sampleRate > 0 && sampleRate <= 100) {
            this.sampleRate = sampleRate;
        }
        return this;
    }

    public EventBuilder put(String name, String value) {
        if (name != null && name.length() != 0 && value != null) {
            putParam(name, value);
        }
        return this;
    }

    public void submit() {
        if (disabled) return;
        // Remains null when the event is not sampled.
        String[] params = null;
        if (shouldSample(sampleRate)) {
            params = this.params.toArray(new String[] {});
            dispatch(this.eventName, params);
        }

        fallback(this.eventName, params, this.params);
    }
}
