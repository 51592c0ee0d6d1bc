package com.syronix.action.core;

import java.io.Serializable;

/**
 * The page's share request.
 */
public class CoreShareWebAction {
    /**
     * What a page asks to share: title, text, link and image.
     */
    public static class CommonShareBean implements Serializable {
        public String title;
        public String text;
        public String url;
        public String img;
    }
}
