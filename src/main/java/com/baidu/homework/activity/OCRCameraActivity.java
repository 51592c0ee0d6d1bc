/*
 * Runs a custom camera screen that captures a photo, or takes one picked from the gallery,
 * optionally crops it to the viewfinder frame and uploads it for text recognition, returning the
 * recognized info as the activity result. onCreate builds a CameraPreview and registers this
 * activity as its focus, capture and status callback. The shutter button or a volume key calls
 * takePicture, and CameraPreview then calls onPictureTaken, which shows a thumbnail, crops and
 * overwrites the photo file and hands it to handleCapturedFile and then uploadPhoto. Gallery picks
 * are copied into that same per-source file and follow the same path. The notice and guide dialogs
 * share one DialogUtil, and onKeyDown and onPause share savedRingVolume.
 */
package com.baidu.homework.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.homework.R;
import com.baidu.homework.action.OCRReadResultAction;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.bean.OCRGuideInfo;
import com.baidu.homework.bean.TextIdentify;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.img.GlideApp;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.BitmapUtil;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.guide.ActiveGuideManager;
import com.baidu.homework.guide.GuideDataManager;
import com.baidu.homework.guide.GuideVideoPlayer;
import com.baidu.homework.utils.BookBagPreference;
import com.baidu.homework.utils.FileUtils2;
import com.baidu.homework.utils.M3u8Callback;
import com.baidu.homework.utils.MediaScanUtil;
import com.baidu.homework.utils.OcrLog;
import com.baidu.homework.utils.OcrStatEvent;
import com.baidu.homework.utils.RegisterPageLauncher;
import com.baidu.homework.view.CameraPreview;
import com.baidu.homework.view.OCRViewfinderView;
import com.bumptech.glide.request.target.Target;
import com.welralix.lottie.LottieAnimationView;
import com.dradenor.nlog.statistics.StatTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pagh.CameraCallback;
import pagh.CameraCaptureListener;
import pagh.CameraFocusListener;
import pagh.CameraSettings;
import pagh.SourcePage;
import share.ToastHelper;

/**
 * OCR自定义相机
 */

public class OCRCameraActivity extends ZybBaseActivity implements CameraFocusListener, CameraCaptureListener, CameraCallback {
    /**
     * Extra key under which uploadPhoto puts the recognized ScanInfo in the result intent.
     */
    public static String SCAN_RESULT_KEY = "scan_result";

    private String logTag = "OCRCameraActivity";

    /**
     * A value of 1 makes isSystemCamera true, and then onPause and onResume leave the preview and
     * orientation listener alone; the value survives recreation through onSaveInstanceState.
     */
    private int cameraAction = 0; //0自定义相机，1系统相机

    /**
     * Created in onCreate before initView runs, because initView posts a runnable that reads this
     * view's size.
     */
    CameraPreview cameraPreview = null;

    /**
     * Created in onCreate, enabled in onResume and disabled in onPause, and only for the custom
     * camera.
     */
    private OrientationEventListener orientationListener = null; //重力感应

    // 拍照的来源
    private SourcePage captureSource = SourcePage.WEBVIEW;
    /**
     * Holds the flag passed to the last onFocusStart call.
     */
    private boolean focusing = false;


    private OCRViewfinderView viewfinderView;//OCR扫描框
    private ImageView shutterButton;//快门
    private ImageView thumbnailView;//拍照后压缩的截图
    /**
     * Set by showThumbnail, then replaced by the cropped bitmap in onPictureTaken when cropping
     * succeeds.
     */
    private Bitmap thumbnailBitmap;
    private FrameLayout previewContainer;
    private LottieAnimationView loadingAnimView; //加载动画
    private DialogUtil dialogUtil;
    private GuideVideoPlayer guideVideoPlayer;
    /**
     * A value of -1 means no ring volume is saved. onKeyDown stores the volume once before muting,
     * and onPause writes it back and resets the field. For example, with the ring at 5 and two
     * volume presses, the first press saves 5, the second leaves it, and onPause restores 5.
     */
    private int savedRingVolume = -1;

    // 裁剪图像最大重试次数
    private final int maxCropRetries = 8;
    // jpeg图像压缩质量, 0~100(最大值)
    int jpegQuality = 90;

    /**
     * Read from the "CROP_IMG" intent extra, defaulting to true. When false, onPictureTaken
     * uploads the full photo.
     */
    private boolean cropImage = true;
    private ImageView cropMaskView;
    private ImageView registerEntryButton;


    /**
     * Posts the file under the field name "file" to the TextIdentify URL, and the result arrives
     * later in one of the two listeners. On success it records a stat, sets the result intent, and
     * for two app ids also stores the result and opens the register page. It then resets the
     * capture views and restarts the preview paused by handleCapturedFile.
     */
    private void uploadPhoto(File imgFile) {
        Net.post(this, TextIdentify.Request.getUrl(), "file", imgFile, new Net.SuccessListener<TextIdentify>() {
            @Override
            public void onResponse(TextIdentify result) {
                // A null result is routed through showCameraError so the preview resumes and the
                // loading animation hides, just as for a network error.
                if (result == null) {
                    showCameraError("识别结果为空");
                    return;
                }

                StatisticsBase.onNlogStatEvent(OcrStatEvent.OCR_RESULT.eventName, "state", "1");
                TextIdentify.ScanInfo info = result.info;
                String account = info.account;
                OcrLog.warn(logTag, "account " + account);
                Intent intent = new Intent();
                // setResult does not close the screen. The caller receives the result only when
                // the activity finishes, and a later successful scan replaces it.
                intent.putExtra(SCAN_RESULT_KEY, result.info);
                OCRCameraActivity.this.setResult(RESULT_OK, intent);
                String appid = AppInitializer.getAppId();
                // Only these two app ids also get the result stored in OCRReadResultAction and the
                // register page opened; other apps get just the result intent.
                if ("zybbook".equals(appid) || "airclass".equals(appid)) {
                    OCRReadResultAction.setScanResult(result.info);
                    RegisterPageLauncher.openRegisterPage(OCRCameraActivity.this);
                }
                // Hides the loading animation and the thumbnail and restarts the preview, so the
                // user can scan again on the same screen.
                resetCaptureViews();
                if (cameraPreview != null) {
                    cameraPreview.onResume();
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // The numeric error code is logged and appended to the message that
                // showCameraError records in stats.
                OcrLog.error(logTag, " ERROR " + error.getErrorCode().getErrorNo());
                showCameraError("OCR识别失败" + error.getErrorCode().getErrorNo());
            }
        });
    }


    // 通过ocr接口上传至服务端
    private void handleCapturedFile(File imgFile) {
        // A null, missing or zero-length file goes straight to the error path, which also covers a
        // gallery copy that left the file empty.
        if (imgFile != null && imgFile.exists() && imgFile.length() > 0) {
            // The preview stays paused during the upload. showCameraError or a recognized result
            // resumes it.
            if (cameraPreview != null) {
                cameraPreview.onPause();
            }
            // The animation is cancelled and reset to progress 0 before it plays, so a second
            // upload starts it from the beginning even if the last one is still running.
            loadingAnimView.setVisibility(View.VISIBLE);
            if (loadingAnimView.isAnimating()) {
                loadingAnimView.cancelAnimation();
            }
            loadingAnimView.setProgress(0f);
            loadingAnimView.playAnimation();
            uploadPhoto(imgFile);
        } else {
            showCameraError("文件不存在");
        }
    }

    private void showThumbnail(String imgFileName, Point bitmapSize) {
        try {
            // Registers the file with the media scanner and then decodes a thumbnail bounded by
            // the full pixel count; a 3000x4000 photo passes 12,000,000. Any exception is only
            // printed, so a thumbnail failure never stops the later upload.
            MediaScanUtil.scanFile(this, imgFileName);
            int resolution = bitmapSize.x * bitmapSize.y;
            thumbnailBitmap = BitmapUtil.getThumbnailBitmapFromFile(new File(imgFileName), resolution);
            thumbnailView.setVisibility(View.VISIBLE);
            // SIZE_ORIGINAL makes the image loader use the decoded bitmap as is instead of
            // resizing it to the view's bounds.
            GlideApp.with(this).load(thumbnailBitmap).override(Target.SIZE_ORIGINAL).into(thumbnailView);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** 开始扫描流程，有的有引导 */
    private void startScanFlow() {
        // If the cached guide video exists, the video dialog is shown; otherwise active guide info
        // is requested and the notice dialog is shown. Either way the crop mask stays hidden until
        // a button in the dialog makes it visible again.
        String cachePath = ActiveGuideManager.instance.getCachePath();
        if (FileUtils2.instance.exists(cachePath)) {
            StatisticsBase.onNlogStatEvent(OcrStatEvent.SHOW_GUIDE_VIDEO.eventName);
            showGuideDialog(cachePath);
        } else {
            ActiveGuideManager.instance.requestActiveInfo(this);
            StatisticsBase.onNlogStatEvent(OcrStatEvent.SHOW_NOTICE_DIALOG.eventName);
            showNoticeDialog();
        }
        cropMaskView.setVisibility(View.GONE);
    }

    /** 设置圆角 */
    private void setRoundCorners(View view, final float radius) {
        // The outline is a rounded rectangle the size of the view's visible area on screen,
        // anchored at the view's own origin. Clipping to it rounds the corners of the video
        // surface.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                outline.setRoundRect(new Rect(0, 0,
                        rect.right - rect.left,
                        rect.bottom - rect.top), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /** 所有view的初始化 */
    private void initView() {
        // Each id must exist in activity_ocr_camera, which onCreate sets as the content view
        // before calling initView.
        shutterButton = (ImageView) findViewById(R.id.ocr_shutter_button);
        registerEntryButton = (ImageView) findViewById(R.id.register_entry_button);
        viewfinderView = (OCRViewfinderView) findViewById(R.id.ocrview_finderview);
        thumbnailView = (ImageView) findViewById(R.id.ocr_shutter_thumbnail);
        loadingAnimView = (LottieAnimationView) findViewById(R.id.ocr_loading);
        cropMaskView = (ImageView) findViewById(R.id.ocr_crop_mask_view);
        previewContainer = (FrameLayout) findViewById(R.id.preview_container);

        // Posted so it runs after layout, when the camera preview has a real width and height to
        // pass to the viewfinder.
        viewfinderView.post(new Runnable() {
            @Override
            public void run() {
                viewfinderView.setSurfaceViewSize(cameraPreview.getWidth(), cameraPreview.getHeight());
            }
        });

        // Tapping the add-book icon runs startScanFlow again and reopens the guide or notice
        // dialog.
        findViewById(R.id.icon_add_book).setOnClickListener(v -> {
            StatisticsBase.onNlogStatEvent(OcrStatEvent.CLICK_ADD_BOOK.eventName);
            startScanFlow();
        });
        View backButton = findViewById(R.id.ocr_return_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStat("CAMERA_CLICK_CANCLE");
                //应该先关闭相机，再关闭当前
                cameraPreview.surfaceDestroyed(null);
                onBackPressed();
            }
        });
        // 相册
        findViewById(R.id.ocr_gallery_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsBase.onNlogStatEvent(OcrStatEvent.CLICK_GALLERY.eventName);
                // Request code 101 must match the check in onActivityResult. A false return means
                // no gallery could be opened, and only a stat is sent.
                if (!new M3u8Callback().openGallery(OCRCameraActivity.this, 101)) {
                    sendStat("CAMERA_NO_GALLERY");
                }
            }
        });
        // The shutter button and the volume keys both go through takePicture.
        shutterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePicture();
            }
        });
        registerEntryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsBase.onNlogStatEvent("JUMP_BOOK_REGISTER_FE");
                RegisterPageLauncher.openRegisterPage(OCRCameraActivity.this);
            }
        });
        // 模拟点击
        shutterButton.post(() -> startScanFlow());
    }

    // 是否是系统相机标识
    private boolean isSystemCamera() {
        // True only when cameraAction is 1.
        return cameraAction == 1;
    }

    /** 扫描引导后的弹窗 */
    private void showNoticeDialog() {
        // Both dialogs share dialogUtil, so any dialog already showing is dismissed before a new
        // one is built, and the helper is created on first use.
        if (isFinishing()) return; // 当页面结束
        if (dialogUtil != null && dialogUtil.isShowDialog()) {
            dialogUtil.dismissViewDialog();
        }
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }
        // The layout is inflated again on every call, so the click listener is bound to a fresh
        // view each time.
        View viewbook = View.inflate(this, R.layout.layout_book_addtip, null);
        viewbook.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogUtil != null) {
                    dialogUtil.dismissViewDialog();
                }
                cropMaskView.setVisibility(View.VISIBLE);
                StatisticsBase.onNlogStatEvent(OcrStatEvent.NOTICE_KNOW_CLICK.eventName);
            }
        });

        try {
            ImageView img = (ImageView) viewbook.findViewById(R.id.img_book);
            int screenWidth = ScreenUtil.getScreenWidth(this);
            int screenHeight = ScreenUtil.getScreenHeight(this);
            int dp360 = ScreenUtil.dp2px(this, 360);
            // The image is resized only on portrait screens wider than 360dp, to 0.7777778 of the
            // screen width; a 1080 px wide screen gives (int)(1080 × 0.7777778) = 840 px.
            if (dp360 < screenWidth && screenWidth < screenHeight) {
                int imgWidth = (int) (screenWidth * 0.7777778f);
                ViewGroup.LayoutParams lp = img.getLayoutParams();
                lp.width = imgWidth;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                img.setLayoutParams(lp);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The modifier makes the dialog frame transparent and full width with no margins or
        // padding, so the inflated layout fills it. Because the dialog is neither cancelable nor
        // closed by an outside touch, only btn_know dismisses it.
        dialogUtil.viewDialog(this).view(viewbook).modifier(new BaseDialogModifier() {
                    @Override public void customModify(final AlertController mAlert, View contentView) {
                        contentView.setBackgroundColor(Color.TRANSPARENT);
                        View llContentArea = contentView.findViewById(R.id.view_dialog_content);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llContentArea.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.rightMargin = 0;
                        params.leftMargin = 0;

                        View llContentView = contentView.findViewById(R.id.ll_dialog_content);
                        llContentView.setPadding(0, 0, 0, 0);
                    }
                })
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .show();
    }

    /** 展示引导视频 */
    private void showGuideDialog(String cachedPath) {
        // Uses the same guard and shared-dialog handling as showNoticeDialog.
        if (isFinishing()) return; // 当页面结束
        if (dialogUtil != null && dialogUtil.isShowDialog()) {
            dialogUtil.dismissViewDialog();
        }
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }

        View guideIndroView = View.inflate(this, R.layout.active_guide_dialog_for_ocr, null);
        // The player is prepared up front and released by either closing button or at destroy.
        // Playback cannot start until surfaceCreated provides a surface.
        GuideVideoPlayer player = new GuideVideoPlayer();
        // The field keeps the player so onDestroy can release it if the dialog is still open. Each
        // closing button releases it and clears the field, so onDestroy does not release it a
        // second time.
        player.prepare();
        guideVideoPlayer = player;
        guideIndroView.findViewById(R.id.ocr_guide_close).setOnClickListener(v -> {
            if (dialogUtil != null) {
                dialogUtil.dismissViewDialog();
            }
            player.release();
            guideVideoPlayer = null;
            cropMaskView.setVisibility(View.VISIBLE);
            StatisticsBase.onNlogStatEvent(OcrStatEvent.GUIDE_DISMISS_CLICK.eventName);
        });
        TextView titleTV = guideIndroView.findViewById(R.id.active_book_guide_title);
        TextView subTitleTV = guideIndroView.findViewById(R.id.active_book_guide_substitle);
        TextView ibkeowTV = guideIndroView.findViewById(R.id.ocr_guide_iknow_text);
        GuideDataManager manager = GuideDataManager.instance;
        // If no config loads, the title, subtitle and button keep the texts from the layout.
        OCRGuideInfo.ActivateGuideConfig guideConfig = manager.loadGuideConfig();
        if (guideConfig != null) {
            ibkeowTV.setText(guideConfig.finishBtnText);
            titleTV.setText(guideConfig.title);
            subTitleTV.setText(guideConfig.subTitle);
        }
        // Does the same as the close button, but records the finish event instead of the dismiss
        // event.
        ibkeowTV.setOnClickListener(v -> {
            if (dialogUtil != null) {
                dialogUtil.dismissViewDialog();
            }
            player.release();
            guideVideoPlayer = null;
            cropMaskView.setVisibility(View.VISIBLE);
            StatisticsBase.onNlogStatEvent(OcrStatEvent.GUIDE_FINISH_CLICK.eventName);
        });
        // 引导视频播放
        SurfaceView videoSurface = guideIndroView.findViewById(R.id.video_play_guide);
        // The corner radius is 12dp converted to pixels.
        setRoundCorners(videoSurface, ScreenUtil.dp2px(12));
        videoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                // Runs whenever the dialog's surface is created; it binds the surface, sets the
                // cached file and starts playback. Failures are only printed, leaving the dialog
                // open without video.
                try {
                    player.setSurface(holder.getSurface());
                    player.setDataSource(cachedPath);
                    player.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            }
        });
        // Applies the same full-width transparent modifier as the notice dialog, and again only
        // the dialog's own buttons close it.
        dialogUtil.viewDialog(this).view(guideIndroView)
                .modifier(new BaseDialogModifier() {
                    @Override public void customModify(final AlertController mAlert, View contentView) {
                        contentView.setBackgroundColor(Color.TRANSPARENT);
                        View llContentArea = contentView.findViewById(R.id.view_dialog_content);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llContentArea.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.rightMargin = 0;
                        params.leftMargin = 0;

                        View llContentView = contentView.findViewById(R.id.ll_dialog_content);
                        llContentView.setPadding(0, 0, 0, 0);
                    }
                })
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .show();
    }

    // 启动OCR相机的intent
    public static Intent createIntent(Context context, boolean cropImg) {
        // The "CROP_IMG" value is read in onCreate into cropImage, which decides whether
        // onPictureTaken crops the photo.
        Intent intent = new Intent(context, OCRCameraActivity.class);
        intent.putExtra("CROP_IMG", cropImg);
        return intent;
    }

    // 发送设备信息
    private void sendDeviceInfo() {
        // Sent at most once; the preference flag set at the end skips every later call.
        if (PreferenceUtils.getBoolean(BookBagPreference.KEY_CAMERA_DEVICE_INFO_SENDED)) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // getMemoryClass reports megabytes, so multiplying by 1024 gives kilobytes; a class of 256
        // is sent as 262144.
        int memory = activityManager.getMemoryClass() * 1024;
        int flashOn = 0;
        // Any non-null flash mode counts as flash support.
        if (cameraPreview.getCurrentFlashMode() != null) {
            flashOn = 1;
        }
        int autoFocus = cameraPreview.isDeviceSupportAutoFocus() ? 1: 0 ;
        int manulFocus = cameraPreview.isDeviceSupportManulFocus() ? 1 : 0 ;
        // An unknown picture size is sent as an empty string instead of "width-height".
        Camera.Size size = cameraPreview.getPictureSize();
        String sizeStr = "";
        if (size != null) {
            sizeStr = size.width + "-" + size.height;
        }
        StatisticsBase.onNlogStatEvent("CAMERA_DEVICE_INFO", "memory", String.valueOf(memory),
                "flash", String.valueOf(flashOn), "autofocus", String.valueOf(autoFocus),
                "manulfocus", String.valueOf(manulFocus), "picsize", sizeStr);

        PreferenceUtils.setBoolean(BookBagPreference.KEY_CAMERA_DEVICE_INFO_SENDED, true);
    }

    private void takePicture() {
        // The stat is recorded even when the preview is absent and no picture is taken.
        StatisticsBase.onNlogStatEvent(OcrStatEvent.TAKE_PICTURE.eventName, "state", "1");
        if (cameraPreview != null) {
            cameraPreview.takePicture(true);
        }
    }

    /**
     * Undoes what handleCapturedFile started: it resumes the preview and hides the loading
     * animation. It then records the failure with its message, shows the error toast view and
     * hides the thumbnail after 2000 ms, so the user sees the image briefly.
     */
    private void showCameraError(String info) {
        if (cameraPreview != null) {
            cameraPreview.onResume();
        }

        if (this.loadingAnimView != null) {
            this.loadingAnimView.setVisibility(View.GONE);
            this.loadingAnimView.cancelAnimation();
            this.loadingAnimView.clearAnimation();
        }

        StatisticsBase.onNlogStatEvent(OcrStatEvent.OCR_RESULT.eventName, "state", "-1", "error_msg", info);

        View contentView = View.inflate(OCRCameraActivity.this, R.layout.toast_scan_error, null);
        app.toast.ToastHelper.showView(contentView);

        if (shutterButton != null) {
            shutterButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (thumbnailView != null) {
                        thumbnailView.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
    }

    public static File getPhotoFile(SourcePage source) {
        // The name depends only on the source, so every capture and gallery pick for one source
        // overwrites the same file. A missing file gets one retry if creation fails, and the File
        // is returned even if it still does not exist.
        File localPicFile = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), source.name() + "_capture_photo.jpg");
        if (!localPicFile.exists()) {
            try {
                localPicFile.createNewFile();
            } catch (IOException e) {
                try  {
                    localPicFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return localPicFile;
    }

    /**
     * Hides the loading animation and the thumbnail after a successful recognition; the preview is
     * resumed by the caller.
     */
    private void resetCaptureViews() {
        if (this.loadingAnimView != null) {
            this.loadingAnimView.setVisibility(View.GONE);
            this.loadingAnimView.cancelAnimation();
            this.loadingAnimView.clearAnimation();
        }
        if (this.thumbnailView != null) {
            this.thumbnailView.setVisibility(View.GONE);
        }
    }

    /**
     *
     * 裁剪bitmap，如果裁剪发生oom则像素下采样除2
     *
     * @param srcBmp  原始bitmap
     * @param decoder 区域解码器
     * @param cropRegin 裁剪区域
     * @param originOptions 初始option
     * @param retryCount 剩余重试次数
     * @return 裁剪后的bitmap
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    Bitmap cropBitmap(Bitmap srcBmp, BitmapRegionDecoder decoder, Rect cropRegin, BitmapFactory.Options originOptions, int retryCount) throws Exception{
        // On OutOfMemoryError it doubles inSampleSize on the shared options and retries with one
        // fewer try left. Starting from a sample size of 1 with 8 tries, it makes attempts at
        // sample sizes 1, 2, 4 and so on up to 128, then throws. onPictureTaken catches that and
        // uploads the uncropped file.
        while (retryCount > 0) {
            try {
                Bitmap croppedImg = decoder.decodeRegion(cropRegin, originOptions);
                return croppedImg;
            } catch (OutOfMemoryError e) {
                //如果发生oom则下采样
                originOptions.inSampleSize *= 2;
                retryCount--;
                return cropBitmap(srcBmp, decoder, cropRegin, originOptions, retryCount);
            }
        }
        throw new Exception();
    }


    /*** 拍照相关回调 **/

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps cameraAction across recreation; onCreate reads it back under the same key.
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_ACTIVITY_ACTION", cameraAction);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without a launch intent there is no crop setting to read, so the screen closes at once.
        super.onCreate(savedInstanceState);
        Intent mIntent = getIntent();
        if (mIntent == null) {
            finish();
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //一直亮屏

        // A restored cameraAction overrides the default of 0, the custom camera.
        if (savedInstanceState != null) {
            cameraAction = savedInstanceState.getInt("STATE_ACTIVITY_ACTION");
        }
        // 裁切状态
        cropImage = mIntent.getBooleanExtra("CROP_IMG", true);
        // 初始化模块
        CameraSettings.setMode(0);
         // 设置自定义相机容器
        setContentView(R.layout.activity_ocr_camera);
        // The preview is added to its container before initView so the posted size read finds it.
        // It is given the same photo path that getPhotoFile returns, which is the file
        // onPictureTaken reads back.
        cameraPreview = new CameraPreview(this, captureSource);
        ((FrameLayout) findViewById(R.id.camera_preview_container)).addView(cameraPreview);
        cameraPreview.setFocusCallback(this);
        cameraPreview.setPictreTakenCallback(this);
        cameraPreview.setCameraStatusCallback(this);
        cameraPreview.setPhotoPath(getPhotoFile(captureSource).getAbsolutePath());
        initView();
        // Raw sensor angles are forwarded to onOrientationChanged, which drops unknown values and
        // acts only in secondary mode.
        orientationListener = new OrientationEventListener(OCRCameraActivity.this) {
            @Override
            public void onOrientationChanged(int orientation) {
                OCRCameraActivity.this.onOrientationChanged(orientation);
            }
        };

        StatisticsBase.onNlogStatEvent("SHOW_BOOK_OCR_CAMERA");

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) { //当用户改变屏幕方向时
        super.onConfigurationChanged(newConfig);

        // In this branch the preview is told the new orientation before its surface holder is
        // rebound.
        if (newConfig.orientation == (CameraSettings.SINGLE + 1)) {
            onOrientationChanged(newConfig.orientation);
            // 重新绑定surfaceHolder
            cameraPreview.reAttachWithCamera();
        }
    }

    @Override
    public boolean checkStatusBar() {
        return false;
    }

    /** 获取文件 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Request code 101 is the gallery request sent from initView.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // A result without data closes the screen instead of uploading.
                if (imageReturnedIntent == null || imageReturnedIntent.getData() == null) {
                    finish();
                    return;
                }
                // The picked image is copied into the same capture file the camera writes, so both
                // sources share the thumbnail and upload path. An image that cannot be opened goes
                // through the error path, and other copy errors are only printed. An
                // absent or empty file is caught by handleCapturedFile.
                File file = getPhotoFile(captureSource);
                InputStream is = null;
                OutputStream os = null;
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    is = getContentResolver().openInputStream(imageReturnedIntent.getData());
                    os = new FileOutputStream(file);
                    FileUtils.copyStream(is, os);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    showCameraError("文件不存在");
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                //和拍摄的图片同一路径处理
                String filePath = getPhotoFile(captureSource).getAbsolutePath();
                Point bitmapSize = BitmapUtil.getBitmapSize(filePath);
                showThumbnail(filePath, bitmapSize);
                // 识别图片
                handleCapturedFile(file);
            } else {
                // Cancelling the picker only records a stat and leaves the camera running.
                sendStat("CAMERA_GALLERY_CANCEL");
            }
        }
    }

    @Override
    public void onCameraOpenComplete() {
        // The shutter is enabled only after the camera has opened, and the device info is sent at
        // that point so the preview can report flash, focus and picture size.
        shutterButton.setEnabled(true);
        cameraPreview.getCurrentFlashMode();
        sendDeviceInfo();
        // Devices without autofocus get a toast when the camera opens.
        if (!cameraPreview.isDeviceSupportAutoFocus()) {
            ToastHelper.showText("\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301\u5bf9\u7126\n\u8bf7\u9002\u5f53\u8fdc\u79bb\uff0c\u4fdd\u8bc1\u6587\u5b57\u5c3d\u91cf\u6e05\u6670");
        }
    }

    @Override
    public void onCameraOpenFailed(String errInfo) {
        if (shutterButton != null) {
            // The shutter is disabled and the screen closes; the device info and the failure
            // reason are still recorded.
            shutterButton.setEnabled(false);
        }
        Log.d(logTag, "onCameraOpenFailed:" + errInfo);
        finish();
        sendDeviceInfo();
        StatisticsBase.onNlogStatEvent("CAMERA_OPEN_FAIL", "err", errInfo);
    }

    @Override
    public void onCameraLightChange(boolean lightOn) {
    }

    void sendStat(String type) {
        // Stats sent through here depend on CameraSettings.isStatEnabled; direct StatisticsBase
        // calls elsewhere are not gated.
        if (CameraSettings.isStatEnabled()) {
            StatisticsBase.onNlogStatEvent(type);
        }
    }

    void onOrientationChanged(int orientation) {
        // Unknown angles are ignored, and nothing reaches the preview unless CameraSettings is in
        // secondary mode.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
        if (!CameraSettings.isSecondaryMode()) return;
        if (cameraPreview != null) {
            cameraPreview.onOrientationChanged(orientation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        OcrLog.info(logTag, "activity on pause");
        // Restores the ring volume that onKeyDown muted, and -1 marks it as restored.
        if (savedRingVolume >= 0) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
            }
            savedRingVolume = -1;
        }
        // The preview and orientation listener are paused only for the custom camera.
        if (!isSystemCamera()) {
            if (cameraPreview != null) {
                cameraPreview.onPause();
            }

            orientationListener.disable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isSystemCamera()) {
            if (cameraPreview != null) {
                cameraPreview.onResume();
            }

            // 恢复为默认值
            onOrientationChanged(0);
            orientationListener.enable();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the guide player when the screen is destroyed with the guide dialog still open.
        if (guideVideoPlayer != null) {
            guideVideoPlayer.release();
            guideVideoPlayer = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 音量键可快门拍摄
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) {
                return super.onKeyDown(keyCode, event);
            }
            // On Android N and later, silencing the ring stream needs notification policy access.
            // Without that access the user is sent to the settings screen, and the key is consumed
            // without taking a picture.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !nm.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                return true;
            } else {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audioManager == null) {
                    return super.onKeyDown(keyCode, event);
                }
                // The ring stream is set to 0 before the shutter fires and restored when the screen pauses.
                if (savedRingVolume < 0) {
                    // Only the first press saves the volume, so repeated presses keep the original
                    // level instead of the muted 0.
                    savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                }
                audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
            }
            takePicture();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onShutter() {
        // Flashes the shutter overlay: it fades in, then fades out and is set to GONE. If the
        // layout has no overlay, nothing happens.
        FrameLayout shutterFlash = (FrameLayout) findViewById(R.id.shutter_flash);
        if (shutterFlash != null) {
            Animation show = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            show.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation disappear = AnimationUtils.loadAnimation(OCRCameraActivity.this, R.anim.fade_out);
                    disappear.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            shutterFlash.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // The finished fade-in is cleared before the fade-out is attached.
                    shutterFlash.clearAnimation();
                    shutterFlash.setAnimation(disappear);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            shutterFlash.setVisibility(View.VISIBLE);
            shutterFlash.setAnimation(show);
        }
    }

    @Override
    public void onPictureTaken() {
        // Reads the photo that CameraPreview wrote to the shared capture file and shows it as a
        // thumbnail before any cropping.
        String filePath = getPhotoFile(captureSource).getAbsolutePath();
        OcrLog.warn(logTag, "onPictureTaken() filePath = " + filePath);
        Point bitmapSize = BitmapUtil.getBitmapSize(filePath);
        OcrLog.warn(logTag, " onPictureTaken() bitmapSize x = " + bitmapSize.x + " y = " + bitmapSize.y);
        showThumbnail(filePath, bitmapSize);
        // 裁剪
        Rect rect = viewfinderView.getFramingRect();
        int surfaceViewHeight = cameraPreview.getLayoutParams().height;
        int surfaceViewWidth = cameraPreview.getLayoutParams().width;
        OcrLog.warn(logTag, "onPictureTaken() surfaceView layoutParams surfaceViewHeight = " + surfaceViewHeight + " surfaceViewWidth" + surfaceViewWidth + " rect.top = " + rect.top + " rect.bottom = " + rect.bottom);
        // The framing rect, in preview pixels, becomes fractions of the preview's layout size.
        // These fractions only make sense when the layout params hold explicit pixel sizes.
        float topRate = 1.0f * rect.top / surfaceViewHeight;
        float bottomRate = 1.0f * rect.bottom / surfaceViewHeight;

        float leftRate = 1.0f * rect.left / surfaceViewWidth;
        float rightRate = 1.0f * rect.right / surfaceViewWidth;
        OcrLog.warn(logTag, "onPictureTaken() \u6846\u533a\u57df\u6bd4\u4f8b topRate = " + topRate + " bottomRate = " + bottomRate + " leftRate = " + leftRate + " rightRate = " + rightRate);

        // The longer side of the photo is treated as its height, so the mapping assumes a portrait
        // frame.
        int pictureHeight = Math.max(bitmapSize.x, bitmapSize.y);
        int pictureWidth = Math.min(bitmapSize.x, bitmapSize.y);
        OcrLog.warn(logTag, "onPictureTaken() \u7167\u7247pictureWidth = " + pictureWidth + " pictureHeight = " + pictureHeight);
        // Example: preview 1080x1920 with a rect of left 135, right 945, top 480 and bottom 1440
        // gives rates of 0.125, 0.875, 0.25 and 0.75. For a 3000x4000 photo that maps to a crop of
        // left 375, right 2625, top 1000 and bottom 3000.
        int crop_left = (int) (pictureWidth * leftRate);
        int crop_right = (int) (pictureWidth * rightRate);
        int crop_top = (int) (pictureHeight * topRate);
        int crop_bottom = (int) (pictureHeight * bottomRate);

        OcrLog.warn(logTag, "onPictureTaken() \u88c1\u526a\u533a\u57dfcrop left " + crop_left + " right = " + crop_right + " top = " + crop_top + " bottom = " + crop_bottom);
        Rect mCropRect = new Rect(crop_left, crop_top, crop_right, crop_bottom);
        // The region is decoded from the full file starting at sample size 1 and written back over
        // the same file at jpegQuality. On any failure the original photo stays in place and is
        // uploaded instead. The decoder is recycled in every case.
        if (cropImage) {
            BitmapRegionDecoder bitmapRegionDecoder = null;
            try {
                bitmapRegionDecoder = BitmapRegionDecoder.newInstance(filePath, true);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                Bitmap cropped = cropBitmap(thumbnailBitmap, bitmapRegionDecoder, mCropRect, options, maxCropRetries);
                thumbnailBitmap = cropped;
                BitmapUtil.writeToFile(cropped, getPhotoFile(captureSource), jpegQuality);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bitmapRegionDecoder != null) {
                    bitmapRegionDecoder.recycle();
                }
            }
        }
        // Upload runs whether or not cropping ran or succeeded.
        handleCapturedFile(getPhotoFile(captureSource));
    }

    @Override
    public void onFocusFailed() {
        // Shows a toast and marks focusFailed in the CAMERA_BACK tracker.
        ToastHelper.showText("\u5bf9\u7126\u5931\u8d25\uff0c\u8bf7\u8c03\u6574\u4f4d\u7f6e\u540e\u91cd\u8bd5");
        StatTracker.getTracker("CAMERA_BACK").put("focusFailed", "true");
    }

    @Override
    public void onFocusCancle() {
    }

    @Override
    public void onFocusStart(boolean focused, float left, float top) {
        // Only the flag passed in is stored; the coordinates are ignored.
        this.focusing = focused;
    }

    @Override
    public void onFocusEnd(float left, float top, boolean focused) {
    }

    @Override
    public void onSDCardError() {
        // An SD card error is only recorded, and only when stats are enabled.
        if (CameraSettings.isStatEnabled()) {
            StatisticsBase.onNlogStatEvent("CAMERA_NO_SD");
            StatTracker.getTracker("CAMERA_BACK").put("nosd", true);
        }
    }
}
