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

    private Result question;
    private CardSubmitInfo submitInfo;

    public CardInputer(LiveBaseActivity activity, long lessonId, long courseId, LessonType type,
                       int multiCorrectSupport, long classId) {
        super(activity, lessonId, courseId, type);
        this.multiCorrectSupport = multiCorrectSupport;
        this.classId = classId;
    }

    /** Reads a new question; what was chosen for the last one is dropped. */
    public void setCardData(JSONObject data) {
        Result result = new Result();
        result.problemId = data.optLong("questionId");
        result.optionNum = Math.max(0, Math.min(Result.LETTERS.length(), data.optInt("optionNum")));
        result.rightAnswer = data.optString("rightAnswer");
        result.score = data.optInt("score");
        result.multiChoice = data.optInt("choiceType") == 2;
        multiCorrectSupport = data.optInt("multiCorrectSupport", multiCorrectSupport);
        question = result;
    }

    /** True before any question was read, or when it has no options. */
    public boolean isEmpty() {
        return question == null || question.optionNum == 0;
    }

    /** The question being answered; an empty one before setCardData. */
    public Result getQuestion() {
        if (question == null) {
            question = new Result();
        }
        return question;
    }

    public Result getState() {
        return getQuestion();
    }

    public Result getInputData() {
        return getQuestion();
    }

    public CardSubmitInfo getSubmitInfo() {
        return submitInfo;
    }

    public void setSubmitInfo(CardSubmitInfo submitInfo) {
        this.submitInfo = submitInfo;
    }

    /** One question: its options, the right answer, and what the student chose. */
    public static class Result {
        static final String LETTERS = "ABCDEFG";
        /** Option button backgrounds: one choice, or several. */
        public static final int OPTION_SINGLE = 1;
        public static final int OPTION_MULTI = 2;

        long problemId;
        int optionNum;
        String rightAnswer = "";
        int score;
        boolean multiChoice;
        private final TreeSet<Character> chosen = new TreeSet<>();
        private int answerTime;
        private boolean submitted;

        /** Chooses option; with one-choice questions it replaces the choice, else it toggles. */
        public void selectOption(String option) {
            if (option == null || option.length() != 1 || !isOptionVisible(option)) {
                return;
            }
            char letter = option.charAt(0);
            if (!multiChoice) {
                chosen.clear();
                chosen.add(letter);
            } else if (!chosen.remove(letter)) {
                chosen.add(letter);
            }
        }

        public boolean isSelected(String option) {
            return option != null && option.length() == 1 && chosen.contains(option.charAt(0));
        }

        public boolean isOptionChecked(String option) {
            return isSelected(option);
        }

        public boolean isOptionVisible(String option) {
            int index = option == null || option.length() != 1 ? -1 : LETTERS.indexOf(option.charAt(0));
            return index >= 0 && index < optionNum;
        }

        public boolean isAnswered() {
            return !chosen.isEmpty();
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
            for (Character letter : chosen) {
                answer.append(letter);
            }
            return answer.toString();
        }

        public String getCorrectAnswer() {
            return rightAnswer;
        }

        public String getRightAnswer() {
            return rightAnswer;
        }

        /** Right when the chosen letters are exactly the right ones, whatever their order. */
        public boolean isCorrect() {
            TreeSet<Character> right = new TreeSet<>();
            for (char letter : rightAnswer.toCharArray()) {
                right.add(letter);
            }
            return !right.isEmpty() && right.equals(chosen);
        }

        /** The credit the question is worth. */
        public int getScore() {
            return score;
        }

        public long getProblemId() {
            return problemId;
        }

        public long getTopicId() {
            return problemId;
        }

        public int getOptionType() {
            return multiChoice ? OPTION_MULTI : OPTION_SINGLE;
        }

        public int getBackgroundType() {
            return getOptionType();
        }

        public void setAnswerTime(int answerTime) {
            this.answerTime = answerTime;
        }

        public void setDuration(int answerTime) {
            setAnswerTime(answerTime);
        }

        public void setAnswerDuration(int answerTime) {
            setAnswerTime(answerTime);
        }

        /** Milliseconds from showing the card to submitting. */
        public int getAnswerTime() {
            return answerTime;
        }

        public void setSubmitted(boolean submitted) {
            this.submitted = submitted;
        }

        public boolean isSubmitted() {
            return submitted;
        }

        /** How many options were chosen. */
        public int getAnswerCount() {
            return chosen.size();
        }

        /** -1 while nothing is chosen, else 0: the live room's "unfinished" mark. */
        public int getPendingCount() {
            return chosen.isEmpty() ? -1 : 0;
        }
    }
}
