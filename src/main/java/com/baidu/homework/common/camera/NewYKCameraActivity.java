package com.baidu.homework.common.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.utils.M3u8Callback;
import com.baidu.homework.view.CameraPreview;
import com.dradenor.permission.PermissionCheck;

import java.io.File;

import pagh.CameraCallback;
import pagh.CameraCaptureListener;
import pagh.SourcePage;

/**
 * The app's own camera screen. It asks for the camera permission first; while it is refused a
 * dialog offers to ask again (NewYKCameraActivity$3) or to close. A photo taken, or a picture
 * picked from the gallery, is handed back as the result's data uri; a gallery that can't be
 * opened is counted (NewYKCameraActivity$5).
 */
public class NewYKCameraActivity extends Activity implements CameraCallback, CameraCaptureListener {
    static final int REQUEST_GALLERY = 101;

    /** Set while the permission is asked again from the dialog, so onResume doesn't open the camera meanwhile. */
    boolean isResumeFromDialog;
    final DialogUtil dialogUtil = new DialogUtil();
    private FrameLayout previewContainer;
    private CameraPreview cameraPreview;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoFile = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), "yk_camera_photo.jpg");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        previewContainer = new FrameLayout(this);
        root.addView(previewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER);
        bar.addView(button("关闭", v -> finish()));
        bar.addView(button("拍照", v -> {
            if (cameraPreview != null) {
                cameraPreview.takePicture(true);
            }
        }));
        bar.addView(button("相册", v -> openGallery()));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        PermissionCheck.checkPermission(this, granted -> startCamera(), denied -> showCameraPermissionDialog(),
                new String[]{Manifest.permission.CAMERA});
    }

    private Button button(String text, android.view.View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** Opens the camera once the permission is held. */
    static void access$400(NewYKCameraActivity activity) {
        activity.startCamera();
    }

    void startCamera() {
        if (cameraPreview == null) {
            cameraPreview = new CameraPreview(this, SourcePage.ONLY_CAMERA);
            cameraPreview.setPictreTakenCallback(this);
            cameraPreview.setCameraStatusCallback(this);
            cameraPreview.setPhotoPath(photoFile.getAbsolutePath());
            previewContainer.addView(cameraPreview);
        }
        cameraPreview.onResume();
    }

    /** The camera permission was refused: ask again (right) or close (left). */
    void showCameraPermissionDialog() {
        dialogUtil.showDialog(this, "需要相机权限", "关闭", "重新授权", new NewYKCameraActivity$3(this),
                "拍照需要使用相机，请允许访问相机");
    }

    /** Asking again was refused too: the screen can only close. */
    public void showCameraPermissionFailedDialog() {
        dialogUtil.showDialog(this, "相机权限未开启", "关闭", "知道了", new DialogUtil.ButtonClickListener() {
            @Override
            public void OnLeftButtonClick() {
                finish();
            }

            @Override
            public void OnRightButtonClick() {
                finish();
            }
        }, "请在系统设置中允许访问相机后再试");
    }

    public void sendStat(String event) {
        StatisticsBase.onNlogStatEvent(event);
    }

    void openGallery() {
        new NewYKCameraActivity$5(this).call(Boolean.valueOf(new M3u8Callback().openGallery(this, REQUEST_GALLERY)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isResumeFromDialog && cameraPreview != null) {
            cameraPreview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraPreview != null) {
            cameraPreview.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            setResult(RESULT_OK, new Intent().setData(data.getData()));
            finish();
        }
    }

    @Override
    public void onPictureTaken() {
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(photoFile)));
        finish();
    }

    @Override
    public void onShutter() {
    }

    @Override
    public void onSDCardError() {
        DialogUtil.showToast("照片保存失败");
    }

    @Override
    public void onCameraOpenComplete() {
    }

    @Override
    public void onCameraOpenFailed(String errno) {
        DialogUtil.showToast("相机打开失败");
    }

    @Override
    public void onCameraLightChange(boolean haveLight) {
    }

    @Override
    public void onFocusFailed() {
    }
}
