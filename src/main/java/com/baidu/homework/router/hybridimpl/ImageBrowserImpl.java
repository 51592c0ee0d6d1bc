package com.baidu.homework.router.hybridimpl;

import android.app.Activity;

import com.baidu.homework.livecommon.photo.ImagesViewActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.hybrid.ImageBrowserImpl2;

/** Shows a web page's pictures full screen, from the one tapped. */
public class ImageBrowserImpl implements ImageBrowserImpl2 {
    @Override
    public void JumpToImageBrowser(Activity activity, String[] imageList, int position, int isShowDelete) {
        if (activity == null || imageList == null || imageList.length == 0) {
            return;
        }
        activity.startActivity(ImagesViewActivity.createIntent(activity, new ArrayList<>(Arrays.asList(imageList)), position));
    }
}
