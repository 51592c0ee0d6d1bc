package app.glide.file;

import java.io.File;

import resource.ObjectResource;

/**
 * Holds the File unchanged as an ObjectResource.
 */
public class FileDataFetcher extends ObjectResource<File> {
	public FileDataFetcher(File data) {
		super(data);
	}
}
