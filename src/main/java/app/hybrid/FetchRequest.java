/*
 * Serializable bag of capture parameters, filled in through one setter per field. Every int starts
 * at 0, including mode through Java's default, and imageUrl starts as an empty string, so a
 * request with nothing set serializes as all zeros and "". The mode and maxCount set here are
 * separate from the mode and maxCount arguments that jumpToFetchImg also takes.
 */
package app.hybrid;

import java.io.Serializable;

public class FetchRequest implements Serializable {

    //拍照拍摄宽度
    private int width = 0;
    //拍照拍摄高度
    private int height = 0;
    //相册拍摄最大图片数
    private int maxCount = 0;
    //相册拍摄支持的mode，type
    private int mode;
    // 相别拍摄的图片或ocr的分页
    private int pageIndex = 0;
    /**
     * flags, count and cropLeft carry no stated meaning here; like the other ints, they stay 0
     * until their setters run.
     */
    private int flags = 0;
    private int count=0;
    //用于处理图片角度
    private int rotation = 0;
    //相册拍摄支持的图片压缩质量
    private int compressLevel=0;
    //相册拍摄的原图和url等参数
    private String imageUrl="";
    private int cropLeft=0;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCompressLevel(int compressLevel) {
        this.compressLevel = compressLevel;
    }
}
