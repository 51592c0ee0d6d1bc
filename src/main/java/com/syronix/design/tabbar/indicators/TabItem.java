package com.syronix.design.tabbar.indicators;

/**
 * One tab of a tab indicator: a text tab (type 0) or an image tab (type 1) shown from its address
 * at the image's width-to-height ratio.
 */
public class TabItem {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;

    private final int type;
    private final String text;
    private final String imageUrl;
    private final int imageWidth;
    private final int imageHeight;

    /** A text tab. */
    public TabItem(String text) {
        this(TYPE_TEXT, text, null, 0, 0);
    }

    /** An image tab; the text names it where no image can be shown. */
    public TabItem(String text, String imageUrl, int imageWidth, int imageHeight) {
        this(TYPE_IMAGE, text, imageUrl, imageWidth, imageHeight);
    }

    private TabItem(int type, String text, String imageUrl, int imageWidth, int imageHeight) {
        this.type = type;
        this.text = text;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
