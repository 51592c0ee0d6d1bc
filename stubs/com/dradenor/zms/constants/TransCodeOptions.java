// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.constants.TransCodeOptions): the input,
// output and size of a video transcode.
package com.dradenor.zms.constants;

public class TransCodeOptions {
    public String inputPath;
    public String outputPath;
    public int videoWidth;
    public int videoHeight;
}
