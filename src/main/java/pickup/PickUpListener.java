package pickup;

/** What the room hears from its question pick-up plugin; it takes no event yet. */
public interface PickUpListener {
}
