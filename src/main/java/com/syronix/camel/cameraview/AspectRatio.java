package com.syronix.camel.cameraview;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 用于表示一个宽高比数据的一个不可变性的类
 * 使用静态缓存来复用实例
 * AspectRatio is an immutable class that represents an aspect ratio.
 */
public class AspectRatio implements Comparable, Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Two-level cache keyed by reduced numerator, then reduced denominator, so each reduced pair
     * gets one shared instance.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache = new SparseArrayCompat<>(16);

    /**
     * The numerator of this aspect ratio.
     */
    private final int numerator;

    /**
     * The denominator of this aspect ratio.
     */
    private final int denominator;

    /**
     * Euclid's algorithm, e.g. gcd(480, 640) = 160. gcd(x, 0) is x and gcd(0, 0) is 0, so of(0, 0)
     * throws ArithmeticException on the division below.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    /**
     *
     * 根据传进来的宽高返回约分后的比例，比如480*640返回3:4
     *
     *
     * @param x the width number of this new aspect ratio.
     * @param y the height number of this new aspect ratio.
     * @return the instance of {@link AspectRatio} representing the ratio {@code x:y}
     */
    public static AspectRatio of(int x, int y) {
        // When a patch is installed and handles this method, its result replaces the body below.
        // The same pattern recurs in every proxied method.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, null, changeQuickRedirect, true, 22131, new Class[]{Integer.TYPE, Integer.TYPE}, AspectRatio.class);
        if (patchProxyResult.isSupported) {
            return (AspectRatio) patchProxyResult.result;
        }
        //求两个int的最大公约数
        int gcd = gcd(x, y);
        //分别用两个int除以最大公约数得到a:b
        x /= gcd;
        // Both parts are divided by the same gcd, so 1920x1080 and 1280x720 both become 16:9 and
        // share one cached instance.
        y /= gcd;
        //从缓存中查找，没有则创建并放入缓存
        SparseArrayCompat<AspectRatio> arrayX = cache.get(x);
        // No inner map yet for this numerator: create it with the new ratio as its first entry.
        if (arrayX == null) {
            AspectRatio ratio = new AspectRatio(x, y);
            arrayX = new SparseArrayCompat<>();
            arrayX.put(y, ratio);
            cache.put(x, arrayX);
            return ratio;
        } else {
            AspectRatio ratio = arrayX.get(y);
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                arrayX.put(y, ratio);
            }
            return ratio;
        }
    }

    private AspectRatio(int x, int y) {
        numerator = x;
        denominator = y;
    }

    /**
     * @param ar the other aspect ratio to compare
     * @return Value represent whether this aspect ratio is same or not, or larger than the given
     * aspect ratio. It returns 0 if this aspect ratio is identical to the other, a positive value
     * if this aspect ratio is larger than the other, and a negative value otherwise.
     */
    public int compareByValue(@NonNull AspectRatio ar) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ar}, this, changeQuickRedirect, false, 22135, new Class[]{AspectRatio.class}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // The equals check comes first so equal ratios give 0. Otherwise the sign of the float
        // difference decides, so two distinct ratios never compare as 0.
        return equals(ar) ? 0 : value() - ar.value() > 0 ? 1 : -1;
    }

    public boolean matchesSize(CpuUtil size) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{size}, this, changeQuickRedirect, false, 22133, new Class[]{CpuUtil.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // The size is reduced the same way as in of(), so 1280x720 matches 16:9. A 0x0 size throws
        // ArithmeticException.
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return numerator == x && denominator == y;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{another}, this, changeQuickRedirect, false, 22138, new Class[]{Object.class}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Any argument that is not an AspectRatio throws ClassCastException.
        return compareByValue((AspectRatio) another);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            // Fields are always stored reduced, so comparing them compares the ratios themselves.
            return numerator == ratio.numerator && denominator == ratio.denominator;
        } else {
            return false;
        }
    }

    /**
     * Rotating the numerator by 16 bits before the XOR keeps parts below 2^16 from colliding.
     * Equal fields always give equal hashes, which matches equals.
     */
    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return denominator ^ ((numerator << (Integer.SIZE / 2)) | (numerator >>> (Integer.SIZE / 2)));
    }

    /**
     * @return The value of {@code x / y}.
     */
    public float value() {
        // A zero denominator gives Infinity or NaN rather than an exception.
        return (float) numerator / denominator;
    }

    @Override
    public String toString() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22134, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return numerator + ":" + denominator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 22137, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // The write order, numerator then denominator, must match the read order in
        // createFromParcel.
        dest.writeInt(numerator);
        dest.writeInt(denominator);
    }

    public static final Parcelable.Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AspectRatio createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 22139, new Class[]{Parcel.class}, AspectRatio.class);
            if (patchProxyResult.isSupported) {
                return (AspectRatio) patchProxyResult.result;
            }
            // Java evaluates arguments left to right, so the first readInt is the numerator. Going
            // through of() returns the cached instance.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
