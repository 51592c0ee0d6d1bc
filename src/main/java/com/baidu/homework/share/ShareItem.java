package com.baidu.homework.share;

/** One entry of the share menu: a channel (by id) or a custom action, with its title and icon. */
public class ShareItem {
    private int id;
    private String title = "";
    private String iconUrl = "";

    public ShareItem() {
    }

    public ShareItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
