package app.glide.file;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

/**
 * Holds the File unchanged as a SimpleResource.
 */
public class FileDataFetcher extends SimpleResource<File> {
	public FileDataFetcher(File data) {
		super(data);
	}
}
