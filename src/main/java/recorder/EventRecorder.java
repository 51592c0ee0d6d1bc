package recorder;

import java.util.concurrent.atomic.AtomicBoolean;

import eventpayload.EventParams;

/**
 * Records tracked events into its storage, with its device info, while enabled. Made from a
 * {@link Config}; subclasses check that the config is complete.
 */
public class EventRecorder {
    /** Where recorded events go; immediate asks for the write to happen at once. */
    public interface Storage {
        void save(EventParams payload, boolean immediate);
    }

    public static class Config {
        public Storage storage;
        public DeviceInfo deviceInfo;
        public boolean enabled = true;
    }

    public final AtomicBoolean enabled;
    public final DeviceInfo deviceInfo;
    public final Storage storage;
    /** The config this recorder was made from. */
    protected final Config downTopSpeed;

    public EventRecorder(Config config) {
        this.downTopSpeed = config;
        this.enabled = new AtomicBoolean(config == null || config.enabled);
        this.deviceInfo = config == null ? null : config.deviceInfo;
        this.storage = config == null ? null : config.storage;
    }
}
