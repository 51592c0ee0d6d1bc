/*
 * Reads one archive entry's stored bytes from a RandomAccessFile, decrypts them in place, and
 * moves on to the next split file when the current file runs short. The field position counts the
 * bytes consumed against compressedSize. Once position reaches that size, readAuthCode reads the
 * trailing 10 bytes and stores them on the AesDecrypter as its MAC. For AES entries, the
 * single-byte read() buffers whole 16-byte blocks through the array read, because the array read
 * returns only block-aligned lengths before the final block.
 */
package lorsavio;

import java.io.IOException;
import java.io.RandomAccessFile;

import crypto.AesDecrypter;
import crypto.Decrypter;
import errors.ArchiveException;
import unzip.EntryReader;

public class AesEntryStream extends RawEntryStream {
	private long size;
	private long position;
	private int bytesRead = -1;
	private Decrypter decrypter;
	private EntryReader entry;
	private RandomAccessFile file;
	private byte[] singleByte = new byte[1];
	private byte[] aesBlockByte = new byte[16];
	/**
	 * Index of the next byte to serve from aesBlockByte. A value of 0 or 16 means the buffer is
	 * used up and a new block must be read.
	 */
	private int aesBlockByteCount = 0;
	/**
	 * Set only for encrypted entries with method code 99. Only then are the MAC read and the block
	 * buffering used.
	 */
	private boolean pendingAuthenticationOperation = false;

	public AesEntryStream(RandomAccessFile rif, long offset, long compressedSize, EntryReader localFileHeader) {
		file = rif;
		entry = localFileHeader;
		decrypter = localFileHeader.getDecrypter();
		position = 0;
		size = compressedSize;
		pendingAuthenticationOperation = localFileHeader.getFileHeader().isEncrypted()
				&& localFileHeader.getFileHeader().getEncryptionMethod() == 99;
	}

	private void readAuthCode() throws IOException {
		// Returns early when no MAC is expected or one is already stored, so the repeated
		// end-of-data calls read it only once.
		if (!pendingAuthenticationOperation || decrypter == null || !(decrypter instanceof AesDecrypter)
				|| ((AesDecrypter) decrypter).getStoredMac() != null) {
			return;
		}

		// The 10-byte MAC code follows the entry's data
		byte[] storedMac = new byte[10];
		int readLen;

		// Make sure to read the MAC code data and not EOF
		if ((readLen = file.read(storedMac)) != storedMac.length) {
			// The rest of the MAC code is in the next split file
			if (entry.getArchive().isSplit()) {
				file.close();
				file = entry.openNextSplitFile();
				// A read at end of file returns -1. Treating that as zero bytes makes the whole 10
				// bytes come from the next file.
				if (readLen < 0) {
					readLen = 0;
				}
				file.read(storedMac, readLen, 10 - readLen);
			} else {
				throw new IOException("Error occured while reading stored AES authentication bytes");
			}
		}

		((AesDecrypter) entry.getDecrypter()).setStoredMac(storedMac);
	}

	@Override
	public EntryReader getEntry() {
		return entry;
	}

	@Override
	public int available() {
		// This is the remaining byte count capped to an int. For example, size 3,000,000,000 with
		// position 0 returns Integer.MAX_VALUE.
		long amount = size - position;
		if (amount > Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		return (int) amount;
	}

	@Override
	public void close() throws IOException {
		file.close();
	}

	@Override
	public int read() throws IOException {
		// End of data is reported only once no buffered block bytes are left to serve.
		if (position >= size && (!pendingAuthenticationOperation || aesBlockByteCount == 0 || aesBlockByteCount == 16)) {
			return -1;
		}
		if (pendingAuthenticationOperation) {
			if (aesBlockByteCount == 0 || aesBlockByteCount == 16) {
				int blockLen = read(aesBlockByte);
				if (blockLen <= 0) {
					return -1;
				}
				aesBlockByteCount = 0;
				if (blockLen < 16) {
					// A short final block is moved to the end so serving stops at index 16.
					System.arraycopy(aesBlockByte, 0, aesBlockByte, 16 - blockLen, blockLen);
					// For blockLen 5, the bytes sit at indexes 11 to 15, and starting the count at
					// 11 serves exactly five bytes before it reaches 16.
					aesBlockByteCount = 16 - blockLen;
				}
			}
			return aesBlockByte[aesBlockByteCount++] & 255;
		} else {
			// Other entries go through the array read one byte at a time, so decryption and
			// position stay in step.
			if (read(singleByte, 0, 1) == -1) {
				return -1;
			}
			return singleByte[0] & 255;
		}
	}

	@Override
	public long skip(long n) throws IOException {
		if (n < 0) {
			throw new IllegalArgumentException();
		}
		// Reads through the bytes so the file and decrypter advance; returns the count actually skipped.
		long skipped = 0;
		while (skipped < n && read() != -1) {
			skipped++;
		}
		return skipped;
	}

	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// Clamps len to the bytes left. When none are left this is the end of data, so the MAC is
		// collected before -1 is returned.
		if (len > size - position) {
			len = (int) (size - position);
			if (len == 0) {
				readAuthCode();
				return -1;
			}
		}
		// Partial reads of AES data are kept to whole 16-byte blocks
		if (entry.getDecrypter() instanceof AesDecrypter) {
			if (position + len < size) {
				if (len % 16 != 0) {
					// For example, len 100 with more data to follow becomes 96. The final read may
					// have any length because position plus len then reaches size.
					len = len - (len % 16);
				}
			}
		}
		// Holds the lock across the read and any switch to the next split file.
		synchronized (file) {
			bytesRead = file.read(b, off, len);
			// Continue reading from the next split file
			if (bytesRead < len && entry.getArchive().isSplit()) {
				file.close();
				file = entry.openNextSplitFile();
				if (bytesRead < 0) {
					bytesRead = 0;
				}
				int readLen = file.read(b, off + bytesRead, len - bytesRead);
				if (readLen > 0) {
					bytesRead += readLen;
				}
			}
		}
		// Only the bytes actually read are decrypted, in place in b.
		if (bytesRead > 0 && decrypter != null) {
			try {
				decrypter.decryptData(b, off, bytesRead);
			} catch (ArchiveException e) {
				throw new IOException(e.getMessage());
			}
		}
		if (bytesRead > 0) {
			position += bytesRead;
		}

		// Reaching the end here reads the MAC at once, before the caller ever sees -1.
		if (position >= size) {
			readAuthCode();
		}

		return bytesRead;
	}
}
