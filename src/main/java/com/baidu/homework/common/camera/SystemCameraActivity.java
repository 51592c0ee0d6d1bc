package com.baidu.homework.common.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.baidu.homework.common.photo.PhotoUtils;

/**
 * Takes a photo or a video with the system camera, or picks an image from the gallery, for a
 * caller that started it for a result: the result's data is the picked or written file's uri.
 */
public class SystemCameraActivity extends Activity {
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_PHOTO_ID = "photoId";
    private static final int MODE_PHOTO = 0;
    private static final int MODE_VIDEO = 1;
    private static final int MODE_GALLERY = 2;
    private static final int REQUEST = 1;

    private Uri output;

    public static Intent startCameraIntent(Activity activity, PhotoUtils.PhotoId id) {
        return intent(activity, id, MODE_PHOTO);
    }

    public static Intent startCameraVideoIntent(Activity activity, PhotoUtils.PhotoId id) {
        return intent(activity, id, MODE_VIDEO);
    }

    public static Intent startGalleryIntent(Activity activity, PhotoUtils.PhotoId id) {
        return intent(activity, id, MODE_GALLERY);
    }

    private static Intent intent(Activity activity, PhotoUtils.PhotoId id, int mode) {
        return new Intent(activity, SystemCameraActivity.class).putExtra(EXTRA_MODE, mode).putExtra(EXTRA_PHOTO_ID, id.name());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            output = savedInstanceState.getParcelable("output");
            return;
        }
        int mode = getIntent().getIntExtra(EXTRA_MODE, MODE_PHOTO);
        PhotoUtils.PhotoId id = PhotoUtils.PhotoId.valueOf(getIntent().getStringExtra(EXTRA_PHOTO_ID));
        Intent system;
        if (mode == MODE_GALLERY) {
            system = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            system = new Intent(mode == MODE_VIDEO ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            output = Uri.fromFile(PhotoUtils.getPhotoFile(id));
            system.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        try {
            startActivityForResult(system, REQUEST);
        } catch (RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("output", output);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri uri = data != null && data.getData() != null ? data.getData() : output;
            setResult(RESULT_OK, new Intent().setData(uri));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
