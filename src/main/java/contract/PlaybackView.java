package contract;

/** Marks a playback page that the playback presenter drives. */
public interface PlaybackView {
}
