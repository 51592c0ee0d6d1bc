/*
 * Decodes a File source into the same File for Glide by wrapping it in a FileDataFetcher resource,
 * ignoring the requested width, height and options.
 */
package app.glide.file;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;

public class FileModelLoader implements ResourceDecoder<File, File> {

  @Override
  public Resource<File> decode(@NonNull File model, int width, int height, @NonNull Options options) {
    return new FileDataFetcher(model);
  }

  @Override
  public boolean handles(@NonNull File model, @NonNull Options options) { // 可以处理
    return true;
  }
}
