package net;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a playback load gives the player: the video to play (its URL, decrypted playlist file or
 * local path, or a stream), its size and switches, and what the page shows with it.
 */
public class NetListener implements Serializable {
    public String videoUrl;
    public String playlistPath;
    public String videoPath;
    public List<String> playUrls = new ArrayList<>();
    /** The player options of a second (avatar) picture: its width, height and pause flag. */
    public int streamUrl;
    public int streamKey;
    public int streamType;
    public String decryptKey;
    public String fileName;
    public String lessonName;
    public String title;
    public int avatarHeight;
    public int avatarWidth;
    public boolean splitScreen;
    public boolean is3Screen;
    public int hardDecodeSwitch;
    public boolean isEncryption;
    public String resolutionType;
    public int startPosition;
    public int playMode;
}
