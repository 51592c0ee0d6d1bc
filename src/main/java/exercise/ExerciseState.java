package exercise;

/**
 * The state of the current multi-round question: how many answers the student has given, the
 * round the teacher is in, and the result of the last round.
 */
public final class ExerciseState {
    public static volatile int multiCorrectNum = 0;
    public static volatile int multiCorrectRound = 0;
    public static volatile int multiCorrectResult = 0;

    private ExerciseState() {
    }
}
