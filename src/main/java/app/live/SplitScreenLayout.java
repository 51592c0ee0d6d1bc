/*
 * Computes the position and size of the teacher video view on a landscape screen. computeBounds
 * measures the screen and, when isResetSplitScreen is set, narrows the usable width by
 * computeAvatarWidth's result. It then compares the screen and video aspect ratios to pick one of
 * three layouts. computeAvatarWidth and computeAvatarHeight scale server-given sizes by
 * screenWidth/1280 to give the left and top offsets. The returned Bounds mixes pixel values with
 * LayoutParams.MATCH_PARENT markers.
 */
package app.live;

import android.graphics.Point;
import android.view.ViewGroup.LayoutParams;

import app.config2.LiveCommonHelper;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 直播全屏适配逻辑
 */
public class SplitScreenLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Any of the six fields may hold LayoutParams.MATCH_PARENT (-1) rather than a pixel value; a
     * -1 there means "fill the parent", not a coordinate.
     */
    public static class Bounds {

        public static ChangeQuickRedirect changeQuickRedirect;
        public float width;
        public float height;
        public float left;
        public float top;
        public float right;
        public float bottom;

        public boolean sameAs(Bounds otherRect) {
            // Exact float equality on all six fields with no tolerance, so 987.1875 and 987.18
            // count as different.
            return this.width == otherRect.width
                    && this.height == otherRect.height
                    && this.left == otherRect.left
                    && this.top == otherRect.top
                    && this.right == otherRect.right
                    && this.bottom == otherRect.bottom;
        }
    }

    // 获取老师占位信息：包括高宽、位置信息和是否是全屏状态
    public static Bounds computeBounds(boolean isResetSplitScreen, int videoWHRatioWidth, int videoWHRatioHeight, int serverWidth, int serverHeight) {
        Object[] objArr = {new Byte(isResetSplitScreen ? (byte) 1 : (byte) 0), new Integer(videoWHRatioWidth), new Integer(videoWHRatioHeight), new Integer(serverWidth), new Integer(serverHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 13487, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Bounds.class);
        if (proxy.isSupported) {
            return (Bounds) proxy.result;
        }
        LogHolder.Logger2.debug("setSplitScreen   getVideoAvatarProperty  videoWidth " + videoWHRatioWidth + " videoHeight " + videoWHRatioHeight + " isResetSplitScreen " + isResetSplitScreen);
        LogHolder.Logger2.debug("setSplitScreen   getVideoAvatarProperty  serverWidth " + serverWidth + " serverHeight " + serverHeight);

        // 老师视频占位的包围盒
        Bounds vCItemRect = new Bounds();
        // 手机屏幕宽高
        int fullScreenW = ScreenUtils.getScreenWidth();
        int fullScreenH = ScreenUtils.getScreenHeight();
        LogHolder.Logger2.debug("setSplitScreen   getVideoAvatarProperty  fullScreenW " + fullScreenW + "fullScreenH " + fullScreenH + " fullScreenW *0.9 " + fullScreenW * 0.9);

        // A size reported in portrait, such as 1080x2340, meets 2340 >= 972 and is measured again
        // through LiveHelper.getScreenSize. A landscape 2340x1080 does not (1080 < 2106) and keeps
        // its ScreenUtils values.
        if (fullScreenH >= fullScreenW * 0.9) {
            // 高不小于宽的0.9倍时，改用设备的真实屏幕尺寸
            Point point = LiveHelper.getScreenSize(LiveCommonHelper.getApplication());
            fullScreenW = point.x;
            fullScreenH = point.y;
            LogHolder.Logger2.debug("setSplitScreen   getVideoAvatarProperty : 适配个别pad  fullScreenW " + fullScreenW + "fullScreenH " + fullScreenH);
        }

        // 状态错误的兼容
        if (fullScreenW < fullScreenH) {
            LogHolder.Logger2.debug("setSplitScreen   getVideoAvatarProperty  : 竖屏的错误状态，按照横屏计算  fullScreenW " + fullScreenH + "fullScreenH " + fullScreenW);
            int i = fullScreenH;
            fullScreenH = fullScreenW;
            fullScreenW = i;
        }

        int screenWidth = fullScreenW;
        if (isResetSplitScreen) {
            // Reset mode subtracts the scaled avatar width: serverWidth 320 on a screen 2340 wide
            // takes 585 px, leaving 1755.
            screenWidth = fullScreenW - (int)computeAvatarWidth(serverWidth, fullScreenW);
        }
        LogHolder.Logger2.debug("setSplitScreen   getVideoAvatarProperty   screenWidth " + screenWidth + "screenHeight " + fullScreenH);

        // r1 is usable width over height and r2 is the video's ratio. For example, 1755/1080 =
        // 1.625 against 16:9 = 1.778 differ by more than 0.025, so that case takes the r1 < r2
        // branch. If both video ratio ints are 0, r2 is NaN, no branch matches and every Bounds
        // field stays 0.
        double r1 = screenWidth * 1.0 / fullScreenH;
        double r2 = videoWHRatioWidth * 1.0 / videoWHRatioHeight;

        if (Math.abs(r1 - r2) < 0.025) {
            // 原始宽高比接近的时候，适配模式是全屏
            LogHolder.Logger2.debug("setSplitScreen   getVideoAvatarProperty  :   全屏 ");
            // left and top are set the same way in all three branches. left is derived from
            // serverWidth even when isResetSplitScreen is false.
            vCItemRect.left = computeAvatarWidth(serverWidth, fullScreenW);
            vCItemRect.top = computeAvatarHeight(serverHeight, fullScreenW);
            vCItemRect.width = LayoutParams.MATCH_PARENT;
            vCItemRect.height = LayoutParams.MATCH_PARENT;
            vCItemRect.right = LayoutParams.MATCH_PARENT;
            vCItemRect.bottom = LayoutParams.MATCH_PARENT;
        } else if (r1 > r2) {
            // 屏幕比原始视频的宽高比高，宽需要占满
            LogHolder.Logger2.debug("setSplitScreen   getVideoAvatarProperty   宽屏 ");
            vCItemRect.left = computeAvatarWidth(serverWidth, fullScreenW);
            vCItemRect.top = computeAvatarHeight(serverHeight, fullScreenW);
            // 显示老师视频的宽度为动态：按照原始宽高比，占满全屏幕高计算出的宽
            vCItemRect.width = videoWHRatioWidth * fullScreenH / videoWHRatioHeight;
            vCItemRect.height = LayoutParams.MATCH_PARENT;
            vCItemRect.right = vCItemRect.left + vCItemRect.width;
            vCItemRect.bottom = LayoutParams.MATCH_PARENT;
        } else if (r1 < r2) {
            // 屏幕比原始视频的宽高比低，高需要占满
            LogHolder.Logger2.debug("setSplitScreen   getVideoAvatarProperty   高屏 ");
            vCItemRect.left = computeAvatarWidth(serverWidth, fullScreenW);
            vCItemRect.top = computeAvatarHeight(serverHeight, fullScreenW);
            vCItemRect.width = LayoutParams.MATCH_PARENT;
            // This uses float arithmetic because left is a float. Continuing the trace, (2340 -
            // 585) * 9 / 16 = 987.1875; subtracting left from fullScreenW matches the reduced
            // width when reset mode is on.
            vCItemRect.height = (fullScreenW - vCItemRect.left)*videoWHRatioHeight/videoWHRatioWidth;
            vCItemRect.bottom = LayoutParams.MATCH_PARENT;
            vCItemRect.right = LayoutParams.MATCH_PARENT;
        }
        return vCItemRect;
    }


    // 计算老师布局宽
    private static float computeAvatarWidth(int serverWidth, int screenWidth) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(serverWidth), new Integer(screenWidth)}, null, changeQuickRedirect, true, 13488, new Class[]{Integer.TYPE, Integer.TYPE}, Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        final float computeAvatarWidth;
        LogHolder.Logger2.debug("setSplitScreen   getVideoAvatarProperty 老师头像宽度" + " serverWidth " + serverWidth + " ScreenUtil.getScreenWidth() " + ScreenUtils.getScreenWidth());
        // Scales by screenWidth/1280: 320 on a screen 2340 wide gives 585.0. The int product is
        // formed before the float division. The logged width is ScreenUtils' value, which can
        // differ from the screenWidth argument after the swap or the second measurement.
        computeAvatarWidth = screenWidth * serverWidth / 1280f;
        LogHolder.Logger2.debug("setSplitScreen   getVideoAvatarProperty 老师头像宽度 " + " teacherWidth " + computeAvatarWidth);
        return computeAvatarWidth;
    }

    // 计算老师布局高
    private static float computeAvatarHeight(int serverHeight, int screenWidth) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(serverHeight), new Integer(screenWidth)}, null, changeQuickRedirect, true, 13489, new Class[]{Integer.TYPE, Integer.TYPE}, Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        final float computeAvatarHeight;
        LogHolder.Logger2.debug("setSplitScreen   getVideoAvatarProperty 老师头像高度 " + " serverHeight " + serverHeight + " ScreenUtil.getScreenWidth() " + ScreenUtils.getScreenWidth());
        // Height is also scaled by screen width, not screen height: serverHeight 180 on a screen
        // 2340 wide gives 329.0625.
        computeAvatarHeight =  screenWidth * serverHeight/ 1280f;
        LogHolder.Logger2.debug("setSplitScreen   getVideoAvatarProperty 老师头像高度 " + " teacherHeight " + computeAvatarHeight);
        return computeAvatarHeight;
    }



}
