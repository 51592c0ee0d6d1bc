/*
 * Runs a full-screen camera screen that takes or picks a photo of text, crops it to the on-screen
 * frame, uploads it for text recognition and hands the result back to the caller. onCreate builds
 * a CameraPreview, registers the activity for its focus, capture and status callbacks, and points
 * it at the file from getPhotoFile. A shot passes through onShutter and onPictureTaken, which
 * crops that file in place, while a gallery pick is copied into the same file in onActivityResult.
 * Both then reach showImage and recognizeText, ending in resetPreviewViews or showError. After
 * layout, processCapture opens a guide dialog.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.baidu.homework.utils.ArcLogger;
import com.baidu.homework.utils.BookBagPreference;
import com.baidu.homework.utils.FileUtils2;
import com.baidu.homework.utils.InitConfig;
import com.baidu.homework.utils.RegisterPageLauncher;
import com.baidu.homework.utils.M3u8Callback;
import com.baidu.homework.utils.EventReporter;
import com.baidu.homework.view.CameraPreview;
import com.baidu.homework.view.OCRViewfinderView;
import com.bumptech.glide.request.target.Target;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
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
import pagh.SourcePage;
import pagh.CameraFocusListener;
import pagh.CameraSettings;

public class OCRCameraLandActivity extends ZybBaseActivity implements CameraFocusListener, CameraCaptureListener, CameraCallback {
    /**
     * Most methods first pass their arguments to PatchProxy with this field. When the returned
     * result is marked supported, that result is returned, or nothing is done, and the body below
     * is skipped. The anonymous classes declare their own field of the same name for the same
     * check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String tag = "OCRCameraLandActivity";
    private OCRViewfinderView viewfinderView;
    private ImageView thumbnailView;
    private LottieAnimationView loadingAnimation;
    /**
     * Holds the latest decoded image. showThumbnail stores the thumbnail here, and onPictureTaken
     * replaces it with the cropped region before writing that region back over the photo file.
     */
    private Bitmap bitmap;
    /**
     * Zero by default and restored in onCreate from the saved state. isSystemCamera treats 1 as
     * the system-camera mode, in which onResume and onPause leave the preview and the orientation
     * listener alone.
     */
    private int cameraMode = 0;
    private ImageView shutterButton;
    private ImageView registerButton;
    CameraPreview cameraPreview = null;
    /**
     * Guide hint view. It is hidden whenever processCapture runs, shown again by either button of
     * the video dialog, and kept hidden by the close button of the tip dialog.
     */
    private ImageView guideView;
    /**
     * Created lazily and shared by both guide dialogs, so opening one dismisses whichever is
     * already showing.
     */
    private DialogUtil dialogUtil;
    /**
     * Player of the open video dialog, or null once a dialog button or onDestroy has released it.
     */
    private GuideVideoPlayer guidePlayer;
    /**
     * Ring stream volume saved before a volume-key shot, or -1 when nothing is saved. onPause
     * restores it and resets it to -1.
     */
    private int savedRingVolume = -1;
    /**
     * Created in onCreate. onResume enables it and onPause disables it, so it must exist before
     * either of those runs.
     */
    private OrientationEventListener orientationListener = null;
    /**
     * Never reassigned in this class, so the shared photo file name is always built from WEBVIEW.
     */
    private SourcePage sourceType = SourcePage.WEBVIEW;
    private boolean focusing = false;
    /**
     * Number of region decode attempts cropBitmap gets. Each out-of-memory failure doubles
     * inSampleSize, so eight attempts reach a sample size of 128.
     */
    private final int cropRetryCount = 8;
    /**
     * Bundle key under which onSaveInstanceState stores cameraMode and onCreate reads it back.
     */
    private static final String STATE_ACTIVITY_ACTION = "STATE_ACTIVITY_ACTION";

    /**
     * Whether onPictureTaken crops the shot to the viewfinder frame. onCreate overwrites it from
     * the CROP_IMG extra, which defaults to true.
     */
    private boolean cropImage = true;
    /**
     * JPEG quality passed to BitmapUtil.writeToFile when the cropped region replaces the photo
     * file.
     */
    int jpegQuality = 90;

    /**
     * Extra key under which recognizeText puts the recognized info in the result intent, so
     * callers read the result with it.
     */
    public static String scanResultKey = "scan_result";

    /**
     * A missing or zero-length file skips the upload and goes straight to showError. Otherwise the
     * preview is paused, and the loading animation is cancelled if it is running and then replayed
     * from progress 0, so a second call restarts it instead of continuing. The preview stays
     * paused until resetPreviewViews or showError resumes it.
     */
    private void showImage(File satePic) {
        if (PatchProxy.proxy(new Object[]{satePic}, this, changeQuickRedirect, false, 177, new Class[]{File.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (satePic != null && satePic.exists() && satePic.length() > 0) {
            if (cameraPreview != null) {
                cameraPreview.onPause();
            }
            loadingAnimation.setVisibility(View.VISIBLE);
            if (loadingAnimation.isAnimating()) {
                loadingAnimation.cancelAnimation();
            }
            loadingAnimation.setProgress(0f);
            loadingAnimation.playAnimation();

            recognizeText(satePic);
        } else {
            showError("文件不存在");
        }
    }

    /**
     * Uploads the image as a multipart field named file to the TextIdentify URL, and the two
     * listeners below handle the reply. On success a null body is routed to showError; otherwise
     * the info object becomes the activity result and the preview views are reset. The activity is
     * not finished here, so the user stays on the camera screen.
     */
    private void recognizeText(File imageFile) {
        if (!PatchProxy.proxy(new Object[]{imageFile}, this, changeQuickRedirect, false, 178, new Class[]{File.class},
                Void.TYPE).isSupported) {
            Net.post(this, TextIdentify.AssetPathResolver.getUrl(), "file", imageFile, new Net.SuccessListener<TextIdentify>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(final TextIdentify textIdentify) {
                    if (!PatchProxy.proxy(new Object[]{textIdentify}, this, changeQuickRedirect, false, 196, new Class[]{TextIdentify.class},
                            Void.TYPE).isSupported) {
                        if (textIdentify == null) {
                            showError("OCR识别失败");
                            return;
                        }
                        StatisticsBase.onNlogStatEvent(InitConfig.RECOGNIZE_RESULT.eventName, "state", "1");
                        String username = textIdentify.info.account;
                        ArcLogger.warn(tag, "account " + username);
                        Intent resultIntent = new Intent();

                        resultIntent.putExtra(scanResultKey, textIdentify.info);
                        // setResult only records the intent; the caller receives it when this
                        // activity later finishes.
                        OCRCameraLandActivity.this.setResult(RESULT_OK, resultIntent);
                        String appname = AppInitializer.getAppId();
                        // For these two app ids the result is also stored in OCRReadResultAction
                        // and the register page is opened from here. Other apps get the result
                        // only through the activity result.
                        if("zybbook".equals(appname) || "airclass".equals(appname)){
                            OCRReadResultAction.setScanResult(textIdentify.info);
                            RegisterPageLauncher.openRegisterPage(OCRCameraLandActivity.this);
                        }
                        resetPreviewViews();
                    }
                }
            }, new Net.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError error) {
                    if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 198, new Class[]{NetError.class},
                            Void.TYPE).isSupported) {
                        // The error number is appended to the message, so the failure stat that
                        // showError sends carries it.
                        ArcLogger.error(tag, " ERROR " + error.getErrorCode().getErrorNo());
                        showError("OCR识别失败" + error.getErrorCode().getErrorNo());
                    }
                }
            });
        }
    }

    /**
     * A value of 1 means the system camera. Any other value, including the default 0, uses the
     * in-app preview.
     */
    private boolean isSystemCamera() {
        return cameraMode == 1;
    }

    /**
     * Undoes what showImage set up: the preview resumes and the loading animation is hidden and
     * stopped, each step guarded for null. The message goes only into the failure stat, while the
     * user sees an inflated toast view. The thumbnail is hidden two seconds later by a runnable
     * posted on the shutter button, so it stays visible if that button is null.
     */
    private void showError(String errorMsg) {
        if (!PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 179, new Class[]{String.class},
                Void.TYPE).isSupported) {
            if (cameraPreview != null) {
                cameraPreview.onResume();
            }
            if (loadingAnimation != null) {
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                loadingAnimation.clearAnimation();
            }
            StatisticsBase.onNlogStatEvent(InitConfig.RECOGNIZE_RESULT.eventName, "state", "-1", "error_msg", errorMsg);
            app.toast.ToastHelper.showView(View.inflate(this, 2131559627, null));
            if (shutterButton != null) {
                shutterButton.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199, new Class[0],
                                Void.TYPE).isSupported){
                            if (thumbnailView != null) {
                                thumbnailView.setVisibility(View.GONE);
                            }
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * Binds the views and their click handlers. It reads cameraPreview, so onCreate must create
     * the preview before calling this method. The viewfinder sizing and the first processCapture
     * are posted, so they run after the current pass rather than before the views are laid out.
     */
    private void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 159, new Class[0], Void.TYPE).isSupported){
            shutterButton = findViewById(2131366051);
            registerButton = findViewById(2131363324);
            viewfinderView = findViewById(2131367022);
            thumbnailView = findViewById(2131366053);
            loadingAnimation = findViewById(2131365209);
            guideView = findViewById(2131365210);
            viewfinderView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 200, new Class[0], Void.TYPE).isSupported){
                        // Tells the viewfinder the preview's laid-out size. onPictureTaken later
                        // scales the viewfinder's framing rect against the preview's size.
                        viewfinderView.setSurfaceViewSize(cameraPreview.getWidth(), cameraPreview.getHeight());
                    }
                }
            });
            findViewById(2131365666).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 201, new Class[]{View.class},
                            Void.TYPE).isSupported){
                        StatisticsBase.onNlogStatEvent(InitConfig.RECOGNIZE_CLICK.eventName);
                        // Opens the guide flow on demand. It is the same path that the posted call
                        // at the end of initView takes when the screen opens.
                        processCapture();
                    }
                }
            });
            findViewById(2131362417).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 202, new Class[]{View.class},
                            Void.TYPE).isSupported){
                        sendStat("CAMERA_CLICK_CANCLE");
                        // Calls the preview's surface teardown directly, with a null holder,
                        // before the back navigation.
                        cameraPreview.surfaceDestroyed(null);
                        onBackPressed();
                    }
                }
            });
            findViewById(2131363467).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 203, new Class[]{View.class},
                            Void.TYPE).isSupported){
                        StatisticsBase.onNlogStatEvent(InitConfig.GALLERY_CLICK.eventName);
                        M3u8Callback callback = new M3u8Callback();
                        // Request code 101 must match the case in onActivityResult that copies the
                        // picked image. A false return is logged as CAMERA_NO_GALLERY, and nothing
                        // else happens.
                        boolean ret = callback.pickImage(OCRCameraLandActivity.this, 101);
                        if (!ret) {
                            sendStat("CAMERA_NO_GALLERY");
                        }
                    }
                }
            });
            shutterButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 204, new Class[]{View.class},
                            Void.TYPE).isSupported){
                        takePicture();
                    }
                }
            });
            registerButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 205, new Class[]{View.class},
                            Void.TYPE).isSupported){
                        StatisticsBase.onNlogStatEvent("JUMP_BOOK_REGISTER_FE");
                        RegisterPageLauncher.openRegisterPage(OCRCameraLandActivity.this);
                    }
                }
            });
            // Shows a guide dialog once when the screen opens, after the shutter has been laid
            // out.
            shutterButton.post(() -> processCapture());
        }
    }

    /**
     * Chooses between the two guide dialogs by whether ActiveGuideManager holds a valid cached
     * video path. On a hit the video dialog plays that file. On a miss a request for the guide
     * info is started and the static tip dialog is shown. The guide hint view is hidden in both
     * cases, and the dialog buttons decide whether it comes back.
     */
    private void processCapture() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 160, new Class[0], Void.TYPE).isSupported){
            ActiveGuideManager manager = ActiveGuideManager.INSTANCE;
            String path = manager.getCachePath();
            if (FileUtils2.INSTANCE.isValidPath(path)) {
                StatisticsBase.onNlogStatEvent(InitConfig.CACHE_HIT.eventName);
                showResultDialog(path);
            } else {
                manager.requestActiveInfo(this);
                StatisticsBase.onNlogStatEvent(InitConfig.CACHE_MISS.eventName);
                showTipDialog();
            }
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * Opening the camera failed, so the shutter is disabled and the screen finishes.
     * sendDeviceInfo still runs after finish and reads the preview's capabilities, and the error
     * text goes into the CAMERA_OPEN_FAIL stat.
     */
    @Override
    public void onCameraOpenFailed(String errMsg) {
        if (!PatchProxy.proxy(new Object[]{errMsg}, this, changeQuickRedirect, false, 174, new Class[]{String.class},
                Void.TYPE).isSupported){
            if (shutterButton != null) {
                shutterButton.setEnabled(false);
            }
            Log.d(tag, "onCameraOpenFailed:" + errMsg);
            ArcLogger.warn(tag, "onCameraOpenFailed: error=" + errMsg);
            finish();
            sendDeviceInfo();
            StatisticsBase.onNlogStatEvent("CAMERA_OPEN_FAIL", "err", errMsg);
        }
    }

    @Override
    public void onCameraOpenComplete() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.TYPE).isSupported){
            shutterButton.setEnabled(true);
            cameraPreview.getCurrentFlashMode();
            sendDeviceInfo();
            // Devices without autofocus get a toast asking the user to hold the page a little
            // farther away so the text stays sharp.
            if (!cameraPreview.isDeviceSupportAutoFocus()) {
                share.ToastHelper.showText("您的设备不支持对焦\n请适当远离，保证文字尽量清晰");
            }
        }
    }

    @Override
    public void onFocusFailed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 176, new Class[0], Void.TYPE).isSupported){
            share.ToastHelper.showText("对焦失败，请调整位置后重试");
            // Besides the toast, the failure is recorded as focusFailed on the CAMERA_BACK
            // tracker.
            StatTracker.getTracker("CAMERA_BACK").put("focusFailed", "true");
        }
    }

    @Override
    public void onFocusCancle() {

    }

    /**
     * Records whether the focus that just started is automatic. The other focus callbacks leave
     * this field unchanged.
     */
    @Override
    public void onFocusStart(boolean autoFocus, float x, float y) {
        focusing = autoFocus;
    }

    @Override
    public void onFocusEnd(float x, float y, boolean autoFocus) {

    }

    /**
     * Forwards a device orientation in degrees to the preview and ignores ORIENTATION_UNKNOWN. The
     * listener created in onCreate calls it with sensor readings, onResume calls it with 0, and
     * onConfigurationChanged calls it with the configuration's orientation value.
     */
    void onOrientationChanged(int orientation) {
        if (!PatchProxy.proxy(new Object[]{orientation}, this, changeQuickRedirect, false, 156, new Class[]{int.class},
                Void.TYPE).isSupported){
            if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                if (cameraPreview != null) {
                    cameraPreview.onOrientationChanged(orientation);
                }
            }
        }
    }

    /**
     * Both volume keys take a photo instead of changing the volume. Any other key, a missing
     * notification service or a missing audio service falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 168,
                new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 音量键拍照
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager == null) {
                return super.onKeyDown(keyCode, event);
            }
            // From Android N on, without notification policy access the user is sent to the system
            // screen that grants it. The key press is consumed and no photo is taken.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!mNotificationManager.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                    return true;
                }
            }
            AudioManager ringmanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (ringmanager != null) {
                // The ring stream is muted before the shot and restored when the screen pauses.
                // When the audio service is missing, the key falls through to default handling.
                if (savedRingVolume < 0) {
                    // Only the first press since the last pause records the volume. Later presses
                    // would otherwise save the already muted 0 and onPause would restore silence.
                    savedRingVolume = ringmanager.getStreamVolume(AudioManager.STREAM_RING);
                }
                // With flags 0 the volume change shows no system volume UI.
                ringmanager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
                takePicture();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restores the ring volume saved by a volume-key shot and clears the saved value, so the next
     * press saves it afresh. In the in-app camera mode the preview is paused and the orientation
     * listener is disabled, mirroring onResume.
     */
    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 166, new Class[0], Void.TYPE).isSupported){
            super.onPause();
            ArcLogger.info(tag, "activity on pause");
            if (savedRingVolume >= 0) {
                AudioManager ringmanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (ringmanager != null) {
                    ringmanager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
                }
                savedRingVolume = -1;
            }
            if (!isSystemCamera()) {
                if (cameraPreview != null) {
                    cameraPreview.onPause();
                }
                orientationListener.disable();
            }
        }
    }

    /**
     * Only request 101, the gallery pick, is handled. A cancelled pick is logged and the camera
     * keeps running, while an OK result without a URI finishes the screen.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this,
                changeQuickRedirect, false, 181, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported){
            switch (requestCode) {
                case 101:
                    if (resultCode == RESULT_OK) {
                        if (data != null && data.getData() != null) {
                            // The picked image is written into the same file the camera uses, so
                            // the steps below are the same as for a camera shot.
                            File photoFile = getPhotoFile(sourceType);

                            InputStream is = null;
                            OutputStream os = null;
                            try {
                                if (!photoFile.exists()) {
                                    photoFile.createNewFile();
                                }
                                is = getContentResolver().openInputStream(data.getData());
                                os = new FileOutputStream(photoFile);
                                FileUtils.copyStream(is, os);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                photoFile.delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                                photoFile.delete();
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

                            // If the copy failed and the file was deleted, getPhotoFile creates it
                            // again empty. showImage then sees length zero and goes to showError
                            // instead of uploading.
                            String filePath = getPhotoFile(sourceType).getAbsolutePath();
                            Point bitmapSize = BitmapUtil.getBitmapSize(filePath);

                            // Unlike a camera shot, a picked image is shown and uploaded without
                            // cropping.
                            showThumbnail(filePath, bitmapSize);

                            showImage(photoFile);
                        } else {
                            finish();
                        }
                    } else {
                        sendStat("CAMERA_GALLERY_CANCEL");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles a shot that is already saved to the shared photo file. It shows a thumbnail, maps
     * the viewfinder's framing rect onto the photo, optionally replaces the file with just that
     * region, and then uploads the file.
     */
    @Override
    public void onPictureTaken() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 170, new Class[0], Void.TYPE).isSupported){
            String filePath = getPhotoFile(sourceType).getAbsolutePath();
            ArcLogger.warn(tag, "onPictureTaken() filePath = " + filePath);
            Point bitmapSize = BitmapUtil.getBitmapSize(filePath);
            ArcLogger.warn(tag, " onPictureTaken() bitmapSize x = " + bitmapSize.x + " y = " + bitmapSize.y);
            showThumbnail(filePath, bitmapSize);


            Rect rect = viewfinderView.getFramingRect();
            int surfaceViewHeight = cameraPreview.getLayoutParams().height;
            int surfaceViewWidth = cameraPreview.getLayoutParams().width;
            ArcLogger.warn(tag, "onPictureTaken() surfaceView layoutParams surfaceViewHeight = " + surfaceViewHeight + " surfaceViewWidth" + surfaceViewWidth + " rect.top = " + rect.top + " rect.bottom = " + rect.bottom);

            int screenWidth = ScreenUtil.getScreenWidth();
            int screenHeight = ScreenUtil.getScreenHeight();
            // Caps the preview's layout size at the screen size before the frame is expressed as
            // fractions of it. For example, a 2000 by 1080 preview on a 1920 by 1080 screen is
            // treated as 1920 by 1080.
            surfaceViewWidth = surfaceViewWidth > screenWidth ? screenWidth : surfaceViewWidth;
            surfaceViewHeight = surfaceViewHeight > screenHeight ? screenHeight : surfaceViewHeight;


            // Each edge of the framing rect becomes a fraction of the preview size. With a 1920 by
            // 1080 preview and a frame at left 192, right 1728, top 108 and bottom 972, every rate
            // is 0.1 or 0.9.
            float topRate = 1.0f * rect.top / surfaceViewHeight;
            float bottomRate = rect.bottom * 1.0f / surfaceViewHeight;
            float leftRate = rect.left * 1.0f / surfaceViewWidth;
            float rightRate = rect.right * 1.0f / surfaceViewWidth;

            ArcLogger.warn(tag, "onPictureTaken() 框区域比例 topRate = " + topRate + " bottomRate = " + bottomRate + " leftRate = " + leftRate + " rightRate = " + rightRate);

            //横屏模式下拍照的照片，宽高是反的
            int pictureHeight = Math.min(bitmapSize.x, bitmapSize.y);
            // Taking the longer side as width and the shorter as height matches the photo to the
            // landscape preview whichever way the file stores it. A 3000 by 4000 photo gives a
            // width of 4000 and a height of 3000.
            int pictureWidth = Math.max(bitmapSize.x, bitmapSize.y);
            ArcLogger.warn(tag, "onPictureTaken() 照片pictureWidth = " + pictureWidth + " pictureHeight = " + pictureHeight);

            // Continuing the example, the crop is left 400, right 3600, top 300 and bottom 2700.
            // The int casts truncate toward zero.
            int left = (int) (pictureWidth * leftRate);
            int right = (int) (pictureWidth * rightRate);
            int top = (int) (pictureHeight * topRate);
            int bottom = (int) (pictureHeight * bottomRate);

            ArcLogger.warn(tag, "onPictureTaken() 裁剪区域crop left " + left + " right = " + right + " top = " + top + " bottom = " + bottom);

            Rect cropRect = new Rect(left, top, right, bottom);

            // If decoding or writing throws, the exception is printed and the uncropped photo
            // stays in the file, which is still uploaded below. The decoder is recycled whenever
            // it was created.
            if (cropImage) {
                BitmapRegionDecoder decoder = null;
                try {
                    decoder = BitmapRegionDecoder.newInstance(filePath, true);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    // The first attempt decodes the region at full resolution, and cropBitmap
                    // lowers the resolution after an out-of-memory error. The result is then
                    // written back over the original photo file.
                    bitmap = this.cropBitmap(bitmap, decoder, cropRect, options, cropRetryCount);
                    BitmapUtil.writeToFile(bitmap, getPhotoFile(sourceType), jpegQuality);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (decoder != null) {
                        decoder.recycle();
                    }
                }
            }
            showImage(getPhotoFile(sourceType));
        }
    }

    /**
     * 从decoder中裁剪出rect区域
     * <p/>
     * 如果出现了OOM错误，增大inSampleSize后重试
     *
     * @param bitmap  bitmap
     * @param decoder decoder
     * @param option  option
     * @param rect    裁剪尺寸
     * @param index   剩余重试次数
     * @return crop 的bitmap
     * @throws Exception 重试次数用完仍未成功
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    Bitmap cropBitmap(Bitmap bitmap, BitmapRegionDecoder decoder, Rect rect, BitmapFactory.Options option, int index) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, decoder, rect, option, Integer.valueOf(index)}, this,
                changeQuickRedirect, false, 171,
                new Class[]{Bitmap.class, BitmapRegionDecoder.class, Rect.class, BitmapFactory.Options.class, Integer.TYPE},
                Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // With the starting count of 8, the attempts use sample sizes 1, 2, 4 and so on up to 128,
        // and each doubling halves both decoded dimensions. An out-of-memory error at 128 leads to
        // a call with index 0, which throws. onPictureTaken catches that exception.
        while (index > 0) {
            try {
                return decoder.decodeRegion(rect, option);
            } catch (OutOfMemoryError error) {
                option.inSampleSize *= 2;
                index--;
                return this.cropBitmap(bitmap, decoder, rect, option, index);
            }
        }
        throw new Exception();
    }

    @Override
    public void onCameraLightChange(boolean enable) {
    }

    @Override
    public void onSDCardError() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 173, new Class[0], Void.TYPE).isSupported){
            ArcLogger.info(tag, "onSDCardError----------->");
            // The stat and the nosd flag are sent only when CameraSettings is in primary mode.
            // Otherwise the error is only logged.
            if (CameraSettings.isPrimaryMode()) {
                StatisticsBase.onNlogStatEvent("CAMERA_NO_SD");
                StatTracker.getTracker("CAMERA_BACK").put("nosd", true);
            }
        }
    }

    @Override
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 167, new Class[0], Void.TYPE).isSupported){
            super.onStop();
        }
    }

    /**
     * Releases a guide player that no dialog button has released, so a dialog still open at
     * destruction does not keep its player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (guidePlayer != null) {
            guidePlayer.release();
            guidePlayer = null;
        }
    }

    /**
     * Returns the fixed file for a source type, named from the enum name plus _capture_photo.jpg
     * in the image directory, and creates it empty if it is missing. Preview output, gallery
     * copies and crops all share this file, so each new photo overwrites the last one. A failed
     * creation is tried once more, a second failure is only printed, and the File is returned
     * either way.
     */
    public static File getPhotoFile(SourcePage sourceType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceType}, null, changeQuickRedirect, true, 182,
                new Class[]{SourcePage.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File directory = DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE);
        File photoFile = new File(directory, sourceType.name() + "_capture_photo.jpg");
        if (!photoFile.exists()) {
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                try {
                    photoFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return photoFile;
    }

    /**
     * Saves cameraMode so that onCreate can restore it when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 154, new Class[]{Bundle.class},
                Void.TYPE).isSupported){
            super.onSaveInstanceState(outState);
            outState.putInt(STATE_ACTIVITY_ACTION, cameraMode);
        }
    }

    /**
     * A missing intent finishes the screen at once. Otherwise the window goes full screen with the
     * screen kept on, cameraMode and the crop flag are restored, CameraSettings is put in mode 1,
     * and the preview is built and wired before initView, which depends on it. The orientation
     * listener is only created here; onResume enables it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 155, new Class[]{Bundle.class},
                Void.TYPE).isSupported){
            super.onCreate(savedInstanceState);
            Intent i = getIntent();
            if (i == null) {
                finish();
                return;
            }
            //设置全屏
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (savedInstanceState != null) {
                cameraMode = savedInstanceState.getInt(STATE_ACTIVITY_ACTION);
            }
            // CROP_IMG is the extra that createIntent writes. An intent without it gets cropping
            // by default.
            cropImage = i.getBooleanExtra("CROP_IMG", true);

            CameraSettings.setMode(1);

            setContentView(2131559626);
            cameraPreview = new CameraPreview(this, sourceType);
            FrameLayout previewRoot = findViewById(2131365370);
            previewRoot.addView(cameraPreview);
            cameraPreview.setFocusCallback(this);
            cameraPreview.setPictreTakenCallback(this);
            cameraPreview.setCameraStatusCallback(this);
            // The preview saves shots to the same path that onPictureTaken and showImage read
            // back.
            cameraPreview.setPhotoPath(getPhotoFile(sourceType).getAbsolutePath());
            initView();

            orientationListener = new OrientationEventListener(this) {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onOrientationChanged(int orientation) {
                    if (!PatchProxy.proxy(new Object[]{Integer.valueOf(orientation)}, this, changeQuickRedirect, false, 190,
                            new Class[]{Integer.TYPE}, Void.TYPE).isSupported){
                        OCRCameraLandActivity.this.onOrientationChanged(orientation);
                    }
                }
            };
            StatisticsBase.onNlogStatEvent("SHOW_BOOK_OCR_CAMERA");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 157, new Class[]{Configuration.class},
                Void.TYPE).isSupported){
            super.onConfigurationChanged(newConfig);
            // Reacts only when the new orientation equals CameraSettings.mode plus one. With mode
            // 1, as onCreate sets it, that is Configuration.ORIENTATION_LANDSCAPE, whose value is
            // 2. The preview then receives that value through onOrientationChanged and is
            // re-attached to the camera.
            if (newConfig.orientation == CameraSettings.mode + 1) {
                onOrientationChanged(newConfig.orientation);
                cameraPreview.reAttachWithCamera();
            }
        }
    }

    /**
     * In the in-app mode the preview resumes, gets an orientation of 0 degrees before any sensor
     * reading arrives, and then the listener starts delivering readings.
     */
    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 165, new Class[0], Void.TYPE).isSupported){
            super.onResume();
            if (!isSystemCamera()) {
                if (cameraPreview != null) {
                    cameraPreview.onResume();
                }
                onOrientationChanged(0);
                orientationListener.enable();
            }
        }
    }

    /**
     * Plays a flash overlay. The container is shown with one animation, and when that ends a
     * second animation is set on it, at whose end the container is hidden again. If the container
     * is missing, the effect is skipped.
     */
    @Override
    public void onShutter() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 169, new Class[0], Void.TYPE).isSupported){
            final FrameLayout container = findViewById(2131365840);
            if (container != null) {
                Animation shutterAnimation = AnimationUtils.loadAnimation(this, 2130772010);
                shutterAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 194,
                                new Class[]{Animation.class}, Void.TYPE).isSupported){
                            Animation reverseShutter = AnimationUtils.loadAnimation(OCRCameraLandActivity.this, 2130772009);
                            reverseShutter.setAnimationListener(new Animation.AnimationListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 195,
                                            new Class[]{Animation.class}, Void.TYPE).isSupported){
                                        container.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            container.clearAnimation();
                            container.setAnimation(reverseShutter);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                container.setVisibility(View.VISIBLE);
                container.setAnimation(shutterAnimation);
            }
        }
    }

    /**
     * Sends the device's camera capabilities once, guarded by a stored preference flag that is set
     * after the stat. Memory is the memory class in megabytes times 1024, so a class of 256 gives
     * 262144. flash is 1 when the preview reports any flash mode, and picsize reads like
     * 4000-3000, or stays empty when the preview has no picture size.
     */
    private void sendDeviceInfo() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 180, new Class[0], Void.TYPE).isSupported){
            if (PreferenceUtils.getBoolean(BookBagPreference.KEY_CAMERA_DEVICE_INFO_SENDED) == false) {
                int memory = 0;
                boolean flash = false;
                boolean isSupportAutoFocus = false;
                boolean isSupportManulFocus = false;
                String size = "";
                ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                memory = actManager.getMemoryClass() * 1024;
                String flashMode = cameraPreview.getCurrentFlashMode();
                flash = flashMode == null ? false : true;
                isSupportAutoFocus = cameraPreview.isDeviceSupportAutoFocus();
                isSupportManulFocus = cameraPreview.isDeviceSupportManulFocus();
                Camera.Size picSize = cameraPreview.getPictureSize();
                if (picSize != null) {
                    size = picSize.width + "-" + picSize.height;
                }
                StatisticsBase.onNlogStatEvent("CAMERA_DEVICE_INFO", "memory",
                        String.valueOf(memory), "flash", String.valueOf(flash ? 1 : 0), "autofocus",
                        String.valueOf(isSupportAutoFocus ? 1 : 0), "manulfocus",
                        String.valueOf(isSupportManulFocus ? 1 : 0), "picsize", size);
                PreferenceUtils.setBoolean(BookBagPreference.KEY_CAMERA_DEVICE_INFO_SENDED, true);
            }
        }
    }

    /**
     * Sends the stat only in CameraSettings primary mode. Otherwise the code is dropped.
     */
    void sendStat(String code) {
        if (!PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, 158, new Class[]{String.class},
                Void.TYPE).isSupported){
            if (CameraSettings.isPrimaryMode()) {
                StatisticsBase.onNlogStatEvent(code);
            }
        }
    }

    /**
     * The stat is sent before the null check, so it is logged even when there is no preview to
     * take the shot.
     */
    private void takePicture() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 164, new Class[0], Void.TYPE).isSupported){
            StatisticsBase.onNlogStatEvent(InitConfig.TAKE_PICTURE.eventName, "state", "1");
            if (cameraPreview != null) {
                cameraPreview.takePicture(false);
            }
        }
    }

    /**
     * Reports the path to EventReporter, then decodes a thumbnail with a pixel limit equal to the
     * photo's own pixel count, stores it in the bitmap field and shows it through Glide at
     * original size. Any exception, including one from EventReporter, is printed and the remaining
     * steps are skipped.
     */
    private void showThumbnail(String path, Point bitmapSize) {
        if (!PatchProxy.proxy(new Object[]{path, bitmapSize}, this, changeQuickRedirect, false, 172,
                new Class[]{String.class, Point.class}, Void.TYPE).isSupported){
            try {
                EventReporter.report(this, path);

                File showPhotoFile = new File(path);
                bitmap = BitmapUtil.getThumbnailBitmapFromFile(showPhotoFile,
                        bitmapSize.x * bitmapSize.y);
                thumbnailView.setVisibility(View.VISIBLE);
                GlideApp.with(this).load(bitmap).override(Target.SIZE_ORIGINAL).into(thumbnailView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the guide video dialog for a cached local file. It returns early while the activity is
     * finishing, dismisses any open dialog first and reuses the DialogUtil. The player is created
     * and prepared here, but it gets its surface, source and play call only once the dialog's
     * SurfaceView surface exists.
     */
    private void showResultDialog(String localUrl) {
        if (!PatchProxy.proxy(new Object[]{localUrl}, this, changeQuickRedirect, false, 161, new Class[]{String.class},
                Void.TYPE).isSupported){
            if (isFinishing())
                return;
            if (dialogUtil != null && dialogUtil.isShowDialog()) {
                dialogUtil.dismissViewDialog();
            }
            if (dialogUtil == null) {
                dialogUtil = new DialogUtil();
            }
            View view = View.inflate(this, 2131558801, null);
            final GuideVideoPlayer guidePlay = new GuideVideoPlayer();
            guidePlay.prepare();
            guidePlayer = guidePlay;
            // Each button releases the player, and onDestroy does if neither was pressed. The
            // dialog cannot be cancelled by touch or back, so these two buttons are the only ways
            // to close it.
            view.findViewById(2131365204).setOnClickListener(v -> {
                if (!PatchProxy.proxy(new Object[]{guidePlay, v}, this, changeQuickRedirect, false, 185,
                        new Class[]{GuideVideoPlayer.class, View.class}, Void.TYPE).isSupported){
                    if (dialogUtil != null) {
                        dialogUtil.dismissViewDialog();
                    }
                    guidePlay.release();
                    guidePlayer = null;
                    guideView.setVisibility(View.VISIBLE);
                    StatisticsBase.onNlogStatEvent(InitConfig.GUIDE_OK.eventName);
                }
            });


            TextView title = view.findViewById(2131365208);
            TextView subTitle = view.findViewById(2131365206);
            TextView okBtn = view.findViewById(2131365205);
            // Button, title and subtitle texts come from the stored guide config. Without a config
            // the layout's own texts stay.
            OCRGuideInfo.ActivateGuideConfig guideConfig = GuideDataManager.INSTANCE.loadGuideConfig();
            if (guideConfig != null) {
                okBtn.setText(guideConfig.finishBtnText);
                title.setText(guideConfig.title);
                subTitle.setText(guideConfig.subTitle);
            }
            okBtn.setOnClickListener(v -> {
                if (!PatchProxy.proxy(new Object[]{guidePlay, v}, this, changeQuickRedirect, false, 184,
                        new Class[]{GuideVideoPlayer.class, View.class}, Void.TYPE).isSupported){
                    if (dialogUtil != null) {
                        dialogUtil.dismissViewDialog();
                    }
                    guidePlay.release();
                    guidePlayer = null;
                    guideView.setVisibility(View.VISIBLE);
                    StatisticsBase.onNlogStatEvent(InitConfig.GUIDE_SKIP.eventName);
                }
            });

            SurfaceView surfaceView = view.findViewById(2131365207);
            // Clips the video surface to rounded corners with a 12dp radius through its outline.
            setRoundedCorners(surfaceView, ScreenUtil.dp2px(12));
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void surfaceCreated(@NonNull SurfaceHolder holder) {
                    if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 206, new Class[]{SurfaceHolder.class},
                            Void.TYPE).isSupported){
                        // The surface is only usable from this callback on, so playback is set up
                        // here. A failure is printed and the dialog stays open without video.
                        try {
                            guidePlay.setSurface(holder.getSurface());
                            guidePlay.setDataSource(localUrl);
                            guidePlay.play();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                }
            });


            // The modifier makes the dialog background transparent and stretches its container to
            // full width with no margins or padding, so the inflated view spans the dialog's
            // width.
            dialogUtil.viewDialog(this).view(view)
                    .modifier(new BaseDialogModifier() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void customModify(AlertController controller, View dialog) {
                            if (!PatchProxy.proxy(new Object[]{controller, dialog}, this, changeQuickRedirect, false, 207,
                                    new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported){
                                dialog.setBackgroundColor(Color.TRANSPARENT);
                                View bkContainer = dialog.findViewById(2131363656);
                                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bkContainer.getLayoutParams();
                                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                lp.rightMargin = 0;
                                lp.leftMargin = 0;
                                dialog.findViewById(2131363654).setPadding(0, 0, 0, 0);
                            }
                        }
                    }).canceledOnTouchOutside(false)
                    .cancelable(false).show();
        }
    }

    /**
     * Builds the launch intent. cropImg is stored in the CROP_IMG extra that onCreate reads.
     */
    public static Intent createIntent(Context context, boolean cropImg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Byte.valueOf((byte) (cropImg ? 1 : 0))}, null,
                changeQuickRedirect, true, 153, new Class[]{Context.class, Boolean.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, OCRCameraLandActivity.class);
        intent.putExtra("CROP_IMG", cropImg);
        return intent;
    }

    /**
     * Shows the static tip dialog used when no guide video is cached. Like showResultDialog, it
     * returns while the activity is finishing and replaces any open dialog, but its close button
     * keeps the guide hint view hidden. The picture is sized to 280 by 393 dp; any failure there
     * is printed and the dialog is still shown.
     */
    private void showTipDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 163, new Class[0], Void.TYPE).isSupported){
            if (isFinishing())
                return;
            if (dialogUtil != null && dialogUtil.isShowDialog()) {
                dialogUtil.dismissViewDialog();
            }
            if (dialogUtil == null) {
                dialogUtil = new DialogUtil();
            }
            View view = View.inflate(this, 2131558800, null);

            view.findViewById(2131362413).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 192, new Class[]{View.class},
                            Void.TYPE).isSupported){
                        if (dialogUtil != null) {
                            dialogUtil.dismissViewDialog();
                        }
                        guideView.setVisibility(View.GONE);
                        StatisticsBase.onNlogStatEvent(InitConfig.NOTICE_CLOSE.eventName);
                    }
                }
            });
            try{
                ImageView imageView = view.findViewById(2131363520);
                ScreenUtil.getScreenWidth(this);
                ScreenUtil.getScreenHeight(this);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = ScreenUtil.dp2px(280);
                params.height = ScreenUtil.dp2px(393);
                imageView.setLayoutParams(params);

            }catch (Throwable e){
                e.printStackTrace();
            }


            // Same layout changes as the video dialog. Since this dialog cannot be cancelled, the
            // close button above is the way to dismiss it.
            dialogUtil.viewDialog(this).view(view)
                    .modifier(new BaseDialogModifier() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void customModify(AlertController controller, View dialog) {
                            if (!PatchProxy.proxy(new Object[]{controller, dialog}, this, changeQuickRedirect, false, 193,
                                    new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported){
                                dialog.setBackgroundColor(Color.TRANSPARENT);
                                View bkContainer = dialog.findViewById(2131363656);
                                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bkContainer.getLayoutParams();
                                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                lp.rightMargin = 0;
                                lp.leftMargin = 0;
                                dialog.findViewById(2131363654).setPadding(0, 0, 0, 0);
                            }
                        }
                    }).canceledOnTouchOutside(false)
                    .cancelable(false).show();
        }
    }

    /**
     * Returns the screen to live preview after a successful recognition. It resumes the preview,
     * stops and hides the loading animation, and hides the thumbnail at once, unlike showError,
     * which hides it two seconds later.
     */
    private void resetPreviewViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], Void.TYPE).isSupported){
            if (cameraPreview != null) {
                cameraPreview.onResume();
            }
            if (loadingAnimation != null) {
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                loadingAnimation.clearAnimation();
            }
            if (thumbnailView != null) {
                thumbnailView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clips the view to a rounded rectangle with the given radius in pixels. The outline's size
     * comes from the view's global visible rect, placed at the view's top-left corner, so it
     * covers only the part of the view that is visible.
     */
    private void setRoundedCorners(View view, final float radius) {
        if (!PatchProxy.proxy(new Object[]{view, Float.valueOf(radius)}, this, changeQuickRedirect, false, 162,
                new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported){
            view.setOutlineProvider(new ViewOutlineProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void getOutline(View view, Outline outline) {
                    if (!PatchProxy.proxy(new Object[]{view, outline}, this, changeQuickRedirect, false, 191,
                            new Class[]{View.class, Outline.class}, Void.TYPE).isSupported){
                        Rect startRect = new Rect();
                        view.getGlobalVisibleRect(startRect);
                        int w = startRect.right - startRect.left;
                        int h = startRect.bottom - startRect.top;
                        Rect rect = new Rect(0, 0, w, h);
                        outline.setRoundRect(rect, radius);
                    }
                }
            });
            view.setClipToOutline(true);
        }
    }
}
