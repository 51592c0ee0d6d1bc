/*
 * Blocking read and skip helpers that loop until the request is met or the stream ends. They
 * return how much was actually done rather than throwing on a short stream.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * 输入流操作工具类
 */
public final class StreamUtils {
	
	/** 跳过缓冲器 */
	private static final byte skipBuffer[] = new byte[4096];

	
	public static int readFully(InputStream in, byte[] b) throws IOException {
		return readFully(in, b, 0, b.length);
	}
	
	
	public static int readFully(InputStream in, byte[] b, int off, int len) throws IOException{
		int total = 0;
		
		// Rejects negative bounds, or a range past the array end, before anything is read.
		if ((len < 0) || (off < 0) || (len + off > b.length)) {
			throw new IndexOutOfBoundsException();
		}
		
		while(total != len) {
			int n = in.read(b, off + total, len - total);
			// End of stream stops the loop early, so the result can be less than len.
			if (n == -1) {
				break;
			}
			total += n;
		}
		return total;
	}
	
	
	public static long skipFully(InputStream in, long toSkip) throws IOException {
		long rem = toSkip;
		
		// skip may return fewer bytes than asked, or 0; a 0 ends this phase, and the remainder is
		// read and discarded below.
		while(rem > 0) {
			long n = in.skip(rem);
			if (n == 0) {
				break;
			} else {
				rem -= n;
			}
		}
		
		while (rem > 0) {
			// Each pass reads at most 4096 bytes into the shared static scratch array, whose
			// contents are thrown away.
			int len = (int) Math.min(rem, skipBuffer.length);
			int n = readFully(in, skipBuffer, 0, len);
			if (n < 1) {
				break;
			} else {
				rem -= n;
			}
		}
		// Returns the bytes actually skipped: asking for 10000 with 3000 still left when the
		// stream ends gives 7000.
		return toSkip - rem;
	}

}
