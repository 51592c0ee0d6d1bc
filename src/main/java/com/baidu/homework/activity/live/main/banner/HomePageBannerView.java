package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's banner: one slide a banner; a banner with a video plays it in the shared banner
 * player, which the page adds back on resume and takes away on pause.
 */
public class HomePageBannerView extends FrameLayout {
    private final BannerViewPager pager;
    private final List<Indexoperatedata.BannerListItem> banners = new ArrayList<>();
    private Fragment parentFragment;
    private String videoUrl;

    public HomePageBannerView(Context context) {
        this(context, null);
    }

    public HomePageBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new BannerViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setParentFragment(Fragment fragment) {
        this.parentFragment = fragment;
    }

    public void setBannerData(List<Indexoperatedata.BannerListItem> list) {
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        List<String> titles = new ArrayList<>();
        for (Indexoperatedata.BannerListItem banner : banners) {
            titles.add(banner.bannerImage);
        }
        pager.setSlides(titles);
        setVisibility(banners.isEmpty() ? GONE : VISIBLE);
        if (parentFragment != null && parentFragment.isResumed()) {
            onResumeAddVideoView();
        }
    }

    public void setOnpageChangeListener(BannerViewPager.OnBannerClickListener listener) {
        pager.setOnBannerClickListener(listener);
    }

    public void onResume() {
        onResumeAddVideoView();
    }

    public void onPause() {
        onPauseRemoveVideoView();
    }

    /** Puts the shared player on the first video banner and plays it. */
    public void onResumeAddVideoView() {
        for (Indexoperatedata.BannerListItem banner : banners) {
            if (!TextUtils.isEmpty(banner.videoUrl) && parentFragment != null && parentFragment.isAdded()) {
                BannerVideoPlayer player = BannerVideoPlayer.getInstance(getContext());
                if (player.getParent() != this) {
                    if (player.getParent() instanceof ViewGroup) {
                        ((ViewGroup) player.getParent()).removeView(player);
                    }
                    addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    player.setVideoPath(banner.videoUrl);
                } else if (!banner.videoUrl.equals(videoUrl)) {
                    player.setVideoPath(banner.videoUrl);
                }
                videoUrl = banner.videoUrl;
                player.start();
                return;
            }
        }
    }

    public void onPauseRemoveVideoView() {
        BannerVideoPlayer player = BannerVideoPlayer.getInstance(getContext());
        if (player.getParent() == this) {
            player.pause();
            removeView(player);
        }
    }
}
