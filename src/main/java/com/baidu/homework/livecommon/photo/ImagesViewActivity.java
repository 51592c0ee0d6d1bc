package com.baidu.homework.livecommon.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.R;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.viewer.PhotoViewer;

/**
 * Full-screen viewer for a set of pictures (urls or local paths), one page each through
 * PhotoViewer. A tap closes it; a long press offers to save the picture to the gallery.
 */
public class ImagesViewActivity extends LiveBaseActivity {
    public static final String INPUT_IMAGES = "INPUT_IMAGES";
    public static final String INPUT_INDEX = "INPUT_INDEX";

    private final List<String> images = new ArrayList<>();
    private final List<PhotoViewer> viewers = new ArrayList<>();
    private ViewPager pager;
    private View loadingView;
    private TextView indexView;

    public static Intent createIntent(Context context, ArrayList<String> images, int index) {
        Intent intent = new Intent(context, ImagesViewActivity.class);
        intent.putStringArrayListExtra(INPUT_IMAGES, images);
        intent.putExtra(INPUT_INDEX, index);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_common_activity_images_view, true);
        ArrayList<String> input = getIntent().getStringArrayListExtra(INPUT_IMAGES);
        if (input != null) {
            images.addAll(input);
        }
        if (images.isEmpty()) {
            finish();
            return;
        }
        int index = Math.max(0, Math.min(images.size() - 1, getIntent().getIntExtra(INPUT_INDEX, 0)));
        pager = findViewById(R.id.live_images_view_pager);
        loadingView = findViewById(R.id.live_images_view_loading);
        indexView = findViewById(R.id.live_images_view_index);
        for (int i = 0; i < images.size(); i++) {
            viewers.add(null);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(ImagesViewActivity.this)
                        .inflate(R.layout.live_common_item_images_view, container, false);
                container.addView(page);
                PhotoViewer viewer = new PhotoViewer(ImagesViewActivity.this, page, images.get(position));
                viewers.set(position, viewer);
                viewer.loadImage();
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                PhotoViewer viewer = viewers.get(position);
                if (viewer != null) {
                    viewer.release();
                    viewers.set(position, null);
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        pager.setCurrentItem(index, false);
        updateIndex(index);
    }

    private void updateIndex(int position) {
        if (indexView == null) {
            return;
        }
        if (images.size() > 1) {
            indexView.setText((position + 1) + "/" + images.size());
            indexView.setVisibility(View.VISIBLE);
        } else {
            indexView.setVisibility(View.GONE);
        }
    }

    public void showHideLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** A page finished showing its picture. */
    public void onImageLoaded() {
        showHideLoading(false);
    }

    /** Saves the picture of the current page to the gallery. */
    public void savePicture() {
        PhotoViewer viewer = pager == null ? null : viewers.get(pager.getCurrentItem());
        Bitmap bitmap = null;
        if (viewer != null && viewer.imageView != null) {
            Drawable drawable = viewer.imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        if (bitmap == null || bitmap.isRecycled() || viewer.usingPlaceholder) {
            ToastUtil.showToastText("图片还未加载完成");
            return;
        }
        String fileName = "live_" + System.currentTimeMillis() + ".jpg";
        LiveHelper.saveBitmapToGallery(this, "zuoyebang", fileName, bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        ToastUtil.showToastText("已保存到相册");
    }

    @Override
    public void onDestroy() {
        for (PhotoViewer viewer : viewers) {
            if (viewer != null) {
                viewer.release();
            }
        }
        viewers.clear();
        super.onDestroy();
    }
}
