package com.dradenor.yike.mvp.plugin.plugin.answerresult;

/**
 * What the answer result popup shows: the result type, the credit and energy labels, a tip, the
 * right and own answers, and the lesson it belongs to.
 */
public class InteractResultInfo {
    public final int resultType;
    public final String creditClerk;
    public final String tipsContent;
    public final String energyClerk;
    public final int labelPosition;
    public final String rightAnswer;
    public final String selfAnswer;
    public final long courseId;
    public final long lessonId;
    public final int liveType;

    private InteractResultInfo(InteractResultBuilder builder) {
        resultType = builder.resultType;
        creditClerk = builder.creditClerk;
        tipsContent = builder.tipsContent;
        energyClerk = builder.energyClerk;
        labelPosition = builder.labelPosition;
        rightAnswer = builder.rightAnswer;
        selfAnswer = builder.selfAnswer;
        courseId = builder.courseId;
        lessonId = builder.lessonId;
        liveType = builder.liveType;
    }

    public static class InteractResultBuilder {
        private final int resultType;
        private String creditClerk = "";
        private String tipsContent = "";
        private String energyClerk = "";
        private int labelPosition;
        private String rightAnswer = "";
        private String selfAnswer = "";
        private long courseId;
        private long lessonId;
        private int liveType;

        public InteractResultBuilder(int resultType) {
            this.resultType = resultType;
        }

        public InteractResultBuilder setCreditClerk(String creditClerk) {
            this.creditClerk = creditClerk;
            return this;
        }

        public InteractResultBuilder setTipsContent(String tipsContent) {
            this.tipsContent = tipsContent;
            return this;
        }

        public InteractResultBuilder setEnergyClerk(String energyClerk) {
            this.energyClerk = energyClerk;
            return this;
        }

        public InteractResultBuilder setLabelPosition(int labelPosition) {
            this.labelPosition = labelPosition;
            return this;
        }

        public InteractResultBuilder setRightAnswer(String rightAnswer) {
            this.rightAnswer = rightAnswer;
            return this;
        }

        public InteractResultBuilder setSelfAnswer(String selfAnswer) {
            this.selfAnswer = selfAnswer;
            return this;
        }

        public InteractResultBuilder setCourseId(long courseId) {
            this.courseId = courseId;
            return this;
        }

        public InteractResultBuilder setLessonId(long lessonId) {
            this.lessonId = lessonId;
            return this;
        }

        public InteractResultBuilder setLiveType(int liveType) {
            this.liveType = liveType;
            return this;
        }

        public InteractResultInfo build() {
            return new InteractResultInfo(this);
        }
    }
}
