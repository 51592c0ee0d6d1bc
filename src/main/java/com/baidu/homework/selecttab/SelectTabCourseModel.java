package com.baidu.homework.selecttab;

/** What the course pages show about the user's credits. */
public final class SelectTabCourseModel {
    private SelectTabCourseModel() {
    }

    /**
     * The credit widget tagged tag: its title and icon, the score, the credit page's address, and
     * whether it shows.
     */
    public static class CreditInfo {
        public String tag;
        public String title;
        public String imageUrl;
        public String score;
        public String url;
        public boolean visible;
    }
}
