/*
 * Byte-array comparison helpers. isAllZero scans a prefix of an array. regionEquals compares two
 * slices and can treat the surplus bytes of the longer slice as zero padding. matchesAscii encodes
 * a string as US-ASCII and compares it with a slice through regionEquals, with strict lengths.
 */
package app.io;

import java.io.UnsupportedEncodingException;

/**
 * 针对byte数据的一些逻辑判断工具类
 */
public class ByteUtils {
	
	
	/**
	 * Checks only the first length bytes: a length of 0 returns true, and a length past
	 * data.length throws.
	 */
	public static boolean isAllZero(byte[] data, int length) {
		for (int i = 0; i < length; i++) {
			if (data[i] != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Compares the shared prefix of min(aLen, bLen) bytes first, so any mismatch there fails
	 * whatever lenFixed says.
	 */
	public static boolean regionEquals(byte[] a, int aO, int aLen, byte[] b, int bO, int bLen, boolean lenFixed) {
        //判断相同范围内元素是否相等
		int len = (aLen < bLen) ? aLen : bLen;
		for (int i =0; i < len; i++){
			if (a[aO + i] != b[bO + i]){
				return false;
			}
		}
		
		if (aLen == bLen){
			return true;
		} else if (! lenFixed){
			// With lenFixed false, slices of different lengths never match, even when the shared
			// prefix agrees.
			return false;
		} else {
            //判断剩余元素是否为0
            if (aLen > bLen){
                // Here the extra bytes of the longer slice must all be 0: a={1,2,0,0} with aLen 4
                // and b={1,2} with bLen 2 gives true.
                for (int i = bLen; i < aLen; i++){
                    if (a[aO + i] != 0){
                        return false;
                    }
                }
            } else {
                for (int i = aLen; i < bLen; i++){
                    if (b[bO + i] != 0){
                        return false;
                    }
                }
            }
		}
		return true;
	}
	
	/**
	 * 强编码转换(char->byte)字符串到数组中并与获取到的数据比较
	 */
	public static boolean matchesAscii(String ascii, byte[] b, int o, int len) {
		byte[] bAscii;
		try {
			// US-ASCII must exist on every Java platform, so the checked exception is rethrown
			// unchecked.
			bAscii = ascii.getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		// With lenFixed false, "ID" matches only when len is exactly 2 and both bytes agree.
		return ByteUtils.regionEquals(bAscii, 0, bAscii.length, b, o, len, false);
	}

}
