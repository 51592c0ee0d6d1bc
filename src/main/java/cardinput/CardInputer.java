package cardinput;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.json.JSONObject;

import java.util.TreeSet;

import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;

/**
 * A question card's lesson, and the question it shows once setCardData has read it from the show
 * signal's "data": questionId, optionNum (options A.. in order), rightAnswer (the right letters),
 * score, choiceType (2 lets several options be chosen) and multiCorrectSupport.
 */
public class CardInputer extends SelviFenParams {
    public long classId;
    /** 1 when the result page counts how many in the class answered right. */
    public int multiCorrectSupport;

    private Question question;
    private CardSubmitInfo submitInfo;

    public CardInputer(LiveBaseActivity activity, long lessonId, long courseId, LessonType type,
                       int multiCorrectSupport, long classId) {
        super(activity, lessonId, courseId, type);
        this.multiCorrectSupport = multiCorrectSupport;
        this.classId = classId;
    }

    /** Reads a new question; what was chosen for the last one is dropped. */
    public void setCardData(JSONObject data) {
        Question result = new Question();
        result.state.problemId = data.optLong("questionId");
        result.state.optionNum = Math.max(0, Math.min(Result.LETTERS.length(), data.optInt("optionNum")));
        result.state.rightAnswer = data.optString("rightAnswer");
        result.state.score = data.optInt("score");
        result.state.multiChoice = data.optInt("choiceType") == 2;
        multiCorrectSupport = data.optInt("multiCorrectSupport", multiCorrectSupport);
        question = result;
    }

    /** True before any question was read, or when it has no options. */
    public boolean isEmpty() {
        return question == null || question.state.optionNum == 0;
    }

    /** The question being answered; an empty one before setCardData. */
    public Question getQuestion() {
        if (question == null) {
            question = new Question();
        }
        return question;
    }

    public Question getState() {
        return getQuestion();
    }

    /** What the student has put in for the question being answered. */
    public InputData getInputData() {
        return new InputData(getQuestion());
    }

    public CardSubmitInfo getSubmitInfo() {
        return submitInfo;
    }

    public void setSubmitInfo(CardSubmitInfo submitInfo) {
        this.submitInfo = submitInfo;
    }

    /** What one question holds: its options, the right answer, and what the student chose. */
    static final class State {
        long problemId;
        int optionNum;
        String rightAnswer = "";
        int score;
        boolean multiChoice;
        final TreeSet<Character> chosen = new TreeSet<>();
        int answerTime;
        boolean submitted;
    }

    /**
     * One question and the student's answer to it, as the card and its host read it. The question
     * (getQuestion, getState) and the student's input (getInputData) are two views of the same
     * state; they differ only in getScore.
     */
    public static class Result {
        static final String LETTERS = "ABCDEFG";
        /** Option button backgrounds: one choice, or several. */
        public static final int OPTION_SINGLE = 1;
        public static final int OPTION_MULTI = 2;

        final State state;

        Result(State state) {
            this.state = state;
        }

        /** Chooses option; with one-choice questions it replaces the choice, else it toggles. */
        public void selectOption(String option) {
            if (option == null || option.length() != 1 || !isOptionVisible(option)) {
                return;
            }
            char letter = option.charAt(0);
            if (!state.multiChoice) {
                state.chosen.clear();
                state.chosen.add(letter);
            } else if (!state.chosen.remove(letter)) {
                state.chosen.add(letter);
            }
        }

        public boolean isSelected(String option) {
            return option != null && option.length() == 1 && state.chosen.contains(option.charAt(0));
        }

        public boolean isOptionChecked(String option) {
            return isSelected(option);
        }

        public boolean isOptionVisible(String option) {
            int index = option == null || option.length() != 1 ? -1 : LETTERS.indexOf(option.charAt(0));
            return index >= 0 && index < state.optionNum;
        }

        public boolean isAnswered() {
            return !state.chosen.isEmpty();
        }

        public boolean canSubmit() {
            return isAnswered();
        }

        public boolean isReadyToSubmit() {
            return isAnswered();
        }

        /** The chosen letters in order, e.g. "AC". */
        public String getUserAnswer() {
            StringBuilder answer = new StringBuilder();
            for (Character letter : state.chosen) {
                answer.append(letter);
            }
            return answer.toString();
        }

        public String getCorrectAnswer() {
            return state.rightAnswer;
        }

        public String getRightAnswer() {
            return state.rightAnswer;
        }

        /** Right when the chosen letters are exactly the right ones, whatever their order. */
        public boolean isCorrect() {
            TreeSet<Character> right = new TreeSet<>();
            for (char letter : state.rightAnswer.toCharArray()) {
                right.add(letter);
            }
            return !right.isEmpty() && right.equals(state.chosen);
        }

        public long getProblemId() {
            return state.problemId;
        }

        public long getTopicId() {
            return state.problemId;
        }

        public int getOptionType() {
            return state.multiChoice ? OPTION_MULTI : OPTION_SINGLE;
        }

        public int getBackgroundType() {
            return getOptionType();
        }

        public void setAnswerTime(int answerTime) {
            state.answerTime = answerTime;
        }

        public void setDuration(int answerTime) {
            setAnswerTime(answerTime);
        }

        public void setAnswerDuration(int answerTime) {
            setAnswerTime(answerTime);
        }

        /** Milliseconds from showing the card to submitting. */
        public int getAnswerTime() {
            return state.answerTime;
        }

        public void setSubmitted(boolean submitted) {
            state.submitted = submitted;
        }

        public boolean isSubmitted() {
            return state.submitted;
        }

        /** How many options were chosen. */
        public int getAnswerCount() {
            return state.chosen.size();
        }

        /** -1 while nothing is chosen, else 0: the live room's "unfinished" mark. */
        public int getPendingCount() {
            return state.chosen.isEmpty() ? -1 : 0;
        }
    }

    /** The question: getScore is the credit it is worth. */
    public static class Question extends Result {
        Question() {
            super(new State());
        }

        public int getScore() {
            return state.score;
        }
    }

    /** The student's input: getScore is whether the answer is right. */
    public static class InputData extends Result {
        InputData(Question question) {
            super(question.state);
        }

        public boolean getScore() {
            return isCorrect();
        }
    }
}
