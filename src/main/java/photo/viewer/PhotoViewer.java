/*
 * Shows one image in a TouchImageView inside an ImagesViewActivity and opens a save sheet on tap.
 * For a network image, loadImage starts CacheLookupTask, which finds a cached file or downloads
 * the original and then hands the path to ThumbnailLoadTask. Any other imageUrl goes straight to
 * ThumbnailLoadTask as a file path. Both tasks hold the viewer weakly and work through its fields.
 * release clears the activity, so later task steps skip their screen work.
 */
package photo.viewer;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.BitmapUtil;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.photo.ImagesViewActivity;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.ListDialogUtil;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.livecommon.widget.TouchImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import logging.Logger2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import com.baidu.homework.R;

public class PhotoViewer implements TouchImageView.OnSingleTabListener {
    /**
     * When PatchProxy marks a call as supported, the method returns at once, with the proxied
     * result where it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only when a download starts; cleared by the download callbacks and by showThumbnail.
     */
    public boolean downloading;
    public boolean usingPlaceholder;
    public TouchImageView imageView;
    /**
     * Chooses the route in loadImage. It holds LabelImageUploader.isNetworkImage for the URL, not
     * the result of any disk check.
     */
    private boolean cachedOnDisk = false;
    ListDialogUtil actionSheet = new ListDialogUtil();
    private String imageUrl = null;
    private String localPath;
    private ImagesViewActivity activity;
    /**
     * Written by the background decode and read by the main-thread step; release recycles it.
     */
    private Bitmap bitmap;
    private View rootView;

    public PhotoViewer(ImagesViewActivity activity, View view, String imageUrl) {

        this.rootView = view;
        this.activity = activity;
        this.imageUrl = imageUrl;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13944, new Class[0], Void.TYPE).isSupported) return;

        // Double taps are disabled and single taps come back to onSingleTab. The center region
        // spans the full screen width and the screen height minus 60 dp.
        imageView = rootView.findViewById(R.id.zuoye_iv_photo_preview);
        imageView.setDoubleClickDisable(true);
        imageView.setOnSingleTabListener(this);
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = ScreenUtils.getScreenWidth();
        rectF.bottom = (ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(60));
        imageView.setCenterRegion(rectF);

        cachedOnDisk = LabelImageUploader.isNetworkImage(imageUrl);
    }

    @Override
    public void onSingleTab(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13947,
                new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A down action calls the activity's onBackPressed; an up action opens the save sheet.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity != null) activity.onBackPressed();
                break;
            case MotionEvent.ACTION_UP:
                showSaveDialog();
                break;
            default:
                break;
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Recycling frees the pixels now. Nulling activity makes later task and callback steps
        // that test viewer.activity skip their screen work.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        imageView = null;
        rootView = null;
        activity = null;
    }

    private void showSaveDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13948, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        ArrayList strList = new ArrayList();
        strList.add("保存");
        strList.add("取消");
        actionSheet.showListDialog(activity, strList, new ListDialogUtil.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int index) {
                if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 13949,
                        new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Index 0 is the save entry: it logs a statistics event and asks the activity to
                // save. Any other index, here only cancel, dismisses the sheet.
                if (index == 0) {
                    StatisticsBase.onNlogStatEvent("LIVE_GROUP_SAVE_PICTURE_CLICKED", "type", "1");
                    activity.savePicture();
                } else {
                    actionSheet.dismissDialog();
                }

            }
        });
    }

    public void loadImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13946, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Network images first look for a cached copy and may be downloaded; anything else is
        // decoded directly from imageUrl as a path.
        if (cachedOnDisk) {
            // passed as String[] so that doInBackground can cast the params array
            new CacheLookupTask(this).execute(new String[]{imageUrl});
        } else {
            new ThumbnailLoadTask(this).execute(imageUrl);
        }
    }

    /**
     * Looks for a disk-cached copy of a network image off the main thread, then decodes it or
     * downloads the original.
     */
    public static class CacheLookupTask extends AsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        private WeakReference<PhotoViewer> viewerRef;

        public CacheLookupTask(PhotoViewer viewer) {
            viewerRef = new WeakReference<>(viewer);
        }

        /**
         * Returns the absolute path when the cache file from Net.getImageCacheFile, keyed by the
         * URL's MD5 plus .jpg, exists, and null when it does not, which leads to a download. The
         * empty string is returned only when the viewer is gone; a cleared weak reference stays
         * cleared, so handleCachedPath then returns early.
         */
        public String findCachedFile(String... params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 13950,
                    new Class[]{String[].class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            String url = params[0];
            PhotoViewer viewer = viewerRef.get();

            if (viewer == null) {
                return "";
            }

            File file = Net.getImageCacheFile(url, TextUtil.md5(url) + ".jpg");
            if (file != null && file.exists()) {
                return file.getAbsolutePath();
            }
            return null;
        }

        /**
         * Runs on the main thread with findCachedFile's result. A path goes straight to decoding.
         * Null starts a download only while the activity exists and is not finishing, with the
         * loading indicator shown until a callback hides it.
         */
        public void handleCachedPath(String path) {
            if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 13951,
                    new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            final PhotoViewer viewer = viewerRef.get();
            if (viewer == null) return;
            if (path != null) {
                new ThumbnailLoadTask(viewer).execute(path);
            } else {
                viewer.downloading = true;
                if (viewer.activity != null && !viewer.activity.isFinishing()) {
                    viewer.activity.showHideLoading(true);
                    // These listeners capture viewer strongly, so it stays reachable until the
                    // download ends, even though the task holds it only weakly.
                    Net.download(viewer.activity, viewer.imageUrl, new Net.SuccessListener<File>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(final File response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13954,
                                    new Class[]{File.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            // The flag is cleared before the activity check, so a released viewer
                            // is not left marked as downloading.
                            viewer.downloading = false;
                            if (viewer.activity == null) return;
                            viewer.activity.showHideLoading(false);
                            viewer.localPath = response.getAbsolutePath();
                            // The downloaded file takes the same decode route as a cache hit.
                            // execute receives a String here, so decodeThumbnail casts params[0],
                            // not the array.
                            new ThumbnailLoadTask(viewer).execute(viewer.localPath);
                        }

                    }, new Net.ErrorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorResponse(final NetError error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 13956,
                                    new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            Logger2.log("aaaaa.LoadAsyncTask.onErrorResponse e = [" + error + "]" + viewer
                                    .imageUrl);
                            Logger2.logError(error.getMessage(), error);
                            // On failure no ThumbnailLoadTask runs, so bitmap stays unset and
                            // onImageLoaded is not called.
                            viewer.downloading = false;
                            if (viewer.activity != null) viewer.activity.showHideLoading(false);
                            ToastUtil.showToastText("下载原图失败，请检查网络");
                        }
                    });
                }
            }
        }

        @Override
        public Object doInBackground(Object[] objects) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false,
                    13953, new Class[]{Object[].class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            return findCachedFile((String[]) objects);
        }

        @Override
        public void onPostExecute(Object s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 13952,
                    new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            handleCachedPath((String) s);
        }
    }

    /**
     * Decodes an image file off the main thread into the viewer's bitmap, then shows it or a
     * placeholder on the main thread.
     */
    public static class ThumbnailLoadTask extends AsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        private WeakReference<PhotoViewer> viewerRef;

        public ThumbnailLoadTask(PhotoViewer viewer) {
            viewerRef = new WeakReference<>(viewer);
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13957, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            super.onPreExecute();
        }

        /**
         * Decodes the file at params[0] with a limit of 1.5 times the screen's pixel count: 1080 ×
         * 1920 = 2,073,600 gives 3,110,400. Any throwable is logged, and the bitmap field keeps
         * its prior value.
         */
        public Void decodeThumbnail(Object... params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 13958,
                    new Class[]{Object[].class}, Void.class);
            if (result.isSupported) {
                return (Void) result.result;
            }
            PhotoViewer viewer = viewerRef.get();
            if (viewer == null) {
                return null;
            }
            String path = (String) params[0];

            try {
                int bit = (viewer.activity.getWindowManager()
                        .getDefaultDisplay().getWidth() * viewer.activity
                        .getWindowManager().getDefaultDisplay().getHeight());
                viewer.bitmap = BitmapUtil.getThumbnailBitmapFromFile(new File(path), (long) (bit * 1.5));
            } catch (Throwable tr) {
                Logger2.logError(tr.getMessage(), tr);
            }
            return null;
        }

        public void showThumbnail(Void result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 13959,
                    new Class[]{Void.class}, Void.TYPE).isSupported) {
                return;
            }
            // If the viewer still exists, this clears downloading. If the activity is alive, it
            // then hides the loading indicator and notifies the activity. It shows the bitmap
            // fitted to center, or the short placeholder center-inside when the bitmap is null or
            // recycled.
            super.onPostExecute(result);
            PhotoViewer viewer = viewerRef.get();
            if (viewer == null) return;
            viewer.downloading = false;

            if (viewer.activity != null && !viewer.activity.isFinishing()) {
                viewer.activity.showHideLoading(false);
                viewer.activity.onImageLoaded();
                if (viewer.bitmap == null || viewer.bitmap.isRecycled()) {
                    viewer.usingPlaceholder = true;
                    viewer.bitmap = BitmapUtil.getBitmapFromRes(viewer.activity, R.drawable
                            .zybase_placeholder_short);
                    viewer.imageView.setImageBitmap(viewer.bitmap);
                    viewer.imageView.showBitmapCenterInside(viewer.bitmap);
                } else {
                    try {
                        // Display errors are logged, not thrown, so this step ends normally.
                        viewer.imageView.showBitmapFitCenter(viewer.bitmap);
                    } catch (Throwable e) {
                        Logger2.logError(e.getMessage(), e);
                    }

                }
            }
        }

        /**
         * The overrides just forward to the named steps. decodeThumbnail's body returns null, so
         * onPostExecute gets no data and showThumbnail reads viewer.bitmap.
         */
        @Override
        public Object doInBackground(Object[] params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false,
                    13961, new Class[]{Object[].class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            return decodeThumbnail(params);
        }

        @Override
        public void onPostExecute(Object result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 13960,
                    new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            showThumbnail((Void) result);
        }
    }
}
