package messaging;

import eventbus.Dispatcher;

/**
 * The shared queue that app.event.MessageSender sends through: a name for the app's event bus,
 * {@link Dispatcher}. add/remove register and unregister a subscriber, send posts an event.
 */
public class MessageQueue {
    private static final MessageQueue INSTANCE = new MessageQueue();

    public static MessageQueue getInstance() {
        return INSTANCE;
    }

    private MessageQueue() {
    }

    public void send(Object message) {
        Dispatcher.getInstance().resumeParams(message);
    }

    public boolean contains(Object subscriber) {
        return Dispatcher.getInstance().bottomSpaceViewShow(subscriber);
    }

    public void add(Object subscriber) {
        Dispatcher.getInstance().register(subscriber);
    }

    public void remove(Object subscriber) {
        Dispatcher.getInstance().unregister(subscriber);
    }
}
