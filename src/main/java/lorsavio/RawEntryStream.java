/*
 * Base for streams over one archive entry's raw data. It exposes the entry being read alongside
 * the usual byte reads.
 */
package lorsavio;

import java.io.IOException;
import java.io.InputStream;

import unzip.EntryReader;

public abstract class RawEntryStream extends InputStream {
	public abstract EntryReader getEntry();

	@Override
	public abstract int available() throws IOException;

	@Override
	public abstract int read() throws IOException;
}
