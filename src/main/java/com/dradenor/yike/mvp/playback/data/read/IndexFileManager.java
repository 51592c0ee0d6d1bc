package com.dradenor.yike.mvp.playback.data.read;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 回放索引文件（JSON）：{"interactList":[...], "cameraFullList":[...]}，每项是一个 InteractItem。
 */
public class IndexFileManager {
    public static final String INDEX_FILE_NAME = "index.json";

    private static IndexFileManager instance;
    private ArrayList<InteractItem> interactList = new ArrayList<>();
    private ArrayList<InteractItem> cameraFullList = new ArrayList<>();

    private static class IndexFile {
        ArrayList<InteractItem> interactList;
        ArrayList<InteractItem> cameraFullList;
    }

    public static synchronized IndexFileManager getInstance() {
        if (instance == null) {
            instance = new IndexFileManager();
        }
        return instance;
    }

    /** Reads the index in the playback's data folder; false when it is missing or unreadable. */
    public boolean load(String dataDir) {
        interactList = new ArrayList<>();
        cameraFullList = new ArrayList<>();
        if (TextUtils.isEmpty(dataDir)) {
            return false;
        }
        File file = new File(dataDir, INDEX_FILE_NAME);
        if (!file.isFile()) {
            return false;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            IndexFile index = new Gson().fromJson(reader, IndexFile.class);
            if (index == null) {
                return false;
            }
            if (index.interactList != null) {
                interactList = index.interactList;
            }
            if (index.cameraFullList != null) {
                cameraFullList = index.cameraFullList;
            }
            return true;
        } catch (IOException | JsonSyntaxException e) {
            return false;
        }
    }

    public ArrayList<InteractItem> getInteractList() {
        return interactList;
    }

    public ArrayList<InteractItem> getCameraFullList() {
        return cameraFullList;
    }

    public void release() {
        interactList = new ArrayList<>();
        cameraFullList = new ArrayList<>();
    }
}
