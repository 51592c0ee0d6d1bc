package app.popup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * What an input popup shows: its activity (the live room's), the text it opens with and its hint, the limits on the
 * text (maxLength characters, minCount needed, maxLines shown; 0 or less for the default), and the
 * height that the popup last measured for its content.
 */
public class PopupParams {
    public LiveBaseActivity activity;
    public String inputText;
    public String hint;
    public int maxLength;
    public int minCount;
    public int maxLines;
    public int height;

    public PopupParams(LiveBaseActivity activity) {
        this.activity = activity;
    }
}
