package com.dradenor.yike.mvp.commoninteract.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * 拍照主观题：点「拍照作答」拍一张照片，拍好即提交（答案为照片结果的地址）。
 */
public class TakePhotoSubjectiveView extends AbsCommonInteractView {
    public static final int REQUEST_TAKE_PHOTO = 0x7a17;
    private Uri photoUri;

    @Override
    protected View onCreateView(final Context context, JSONObject data) {
        LinearLayout layout = column(context, data.optString("title", "拍照作答"));
        layout.addView(button(context, "拍照作答", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    } catch (SecurityException e) {
                        photoUri = null;
                    }
                    if (photoUri != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    ((Activity) context).startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                }
            }
        }));
        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            Uri result = data != null && data.getData() != null ? data.getData() : photoUri;
            submit(result == null ? "" : result.toString());
        }
    }
}
