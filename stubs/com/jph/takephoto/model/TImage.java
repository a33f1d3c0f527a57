// Stand-in for TakePhoto's TImage: the path of the image file a take produced.
package com.jph.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    /** Absolute path of the cropped and compressed JPEG file. */
    public String getCompressPath() {
        return compressPath;
    }
}
