/*
 * Pairs a readable description with an event id, and both fields are public and mutable.
 */
package app.stats;

public class StatEvent {
    public String description;
    public String eventId;

    public StatEvent(String description, String eventId) {
        this.description = description;
        this.eventId = eventId;
    }
}
