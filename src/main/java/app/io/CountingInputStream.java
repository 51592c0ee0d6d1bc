/*
 * Wraps a stream and adds the bytes actually returned by each read call to a running total, while
 * end-of-stream results of -1 add nothing. skip is inherited from FilterInputStream and goes
 * straight to the wrapped stream, so skipped bytes are not counted.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 输入流包装类
 * 统计已读取的字节数
 */
public class CountingInputStream extends FilterInputStream {

	private long byteCount;
	
	public CountingInputStream(InputStream in) {
		super(in);
	}

	
	/**
	 * The -1 guard keeps an end-of-stream marker from lowering the total.
	 */
	protected final void addCount(long val) {
		if (val != -1L) {
			this.byteCount += val;
		}
	}


	public int read() throws IOException {
		int val = this.in.read();
		if (val >= 0) {
			this.addCount(1);
		}
		return val;
	}


	public int read(byte[] b) throws IOException {
		// Routed through the three-argument read so that each byte is counted once.
		return this.read(b, 0, b.length);
	}


	public int read(byte[] b, int off, int len) throws IOException {
		int val = this.in.read(b, off, len);
		if (val >= 0) {
			this.addCount(val);
		}
		return val;
	}

}
