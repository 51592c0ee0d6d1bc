package com.baidu.homework.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

/** Opens the gallery to pick one picture; the pick comes back to the activity's onActivityResult. */
public class M3u8Callback {

    /** False when no app on the device picks pictures. */
    public boolean openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public boolean pickImage(Activity activity, int requestCode) {
        return openGallery(activity, requestCode);
    }
}
