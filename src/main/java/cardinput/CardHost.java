package cardinput;

/** The live room around a question card: where the card goes and what happens when it closes. */
public interface CardHost {
    /** Where the card is inserted among the room's views; negative appends it. */
    int getViewIndex();

    /** Closes the lowest-level window so the card is not covered. */
    void closeLowestLevel();

    /** The card is gone; input is what was answered. */
    void close(CardInputer.Result input);
}
