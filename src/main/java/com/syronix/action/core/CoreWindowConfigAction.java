package com.syronix.action.core;

import java.io.Serializable;

/**
 * The page's request to change its window.
 */
public class CoreWindowConfigAction {
    /**
     * How the page wants its window: title, title bar and status bar shown or hidden.
     */
    public static class WindowConfigBean implements Serializable {
        public String title;
        public boolean hideNav;
        public boolean hideStatus;
    }
}
