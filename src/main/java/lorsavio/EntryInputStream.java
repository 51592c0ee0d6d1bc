/*
 * Wraps a RawEntryStream and adds every byte it returns to the entry's checksum, so that closing
 * the stream can verify the checksum. close calls closeEntry(false), which closes the raw stream
 * and then calls verifyChecksum on the entry. An ArchiveException from either step is rethrown as
 * an IOException.
 */
package lorsavio;

import java.io.IOException;
import java.io.InputStream;

import errors.ArchiveException;

public class EntryInputStream extends InputStream {

	private RawEntryStream rawStream;

	public EntryInputStream(final RawEntryStream raw) {
		this.rawStream = raw;
	}

	public void closeEntry(boolean skipCRCCheck) throws IOException {
		try {
			rawStream.close();
			if (!skipCRCCheck && rawStream.getEntry() != null) {
				rawStream.getEntry().verifyChecksum();
			}
		} catch (ArchiveException e) {
			throw new IOException(e.getMessage());
		}
	}

	@Override
	public int available() throws IOException {
		return rawStream.available();
	}

	@Override
	public void close() throws IOException {
		closeEntry(false);
	}

	@Override
	public int read() throws IOException {
		int readByte = rawStream.read();
		// A -1 marks end of data and must not go into the checksum.
		if (readByte != -1) {
			rawStream.getEntry().updateChecksum(readByte);
		}
		return readByte;
	}

	@Override
	public long skip(long n) throws IOException {
		// Skipped bytes go straight to the raw stream and are never added to the checksum here.
		return rawStream.skip(n);
	}

	@Override
	public int read(byte[] b) throws IOException {
		return this.read(b, 0, b.length);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int readLen = rawStream.read(b, off, len);
		if (readLen > 0 && rawStream.getEntry() != null) {
			rawStream.getEntry().updateChecksum(b, off, readLen);
		}
		return readLen;
	}
}
