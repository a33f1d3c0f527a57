// Stand-in for TakePhoto's CompressConfig: the largest side in pixels and the largest JPEG size in bytes.
package com.jph.takephoto.compress;

import java.io.Serializable;

public class CompressConfig implements Serializable {
    private int maxPixel;
    private int maxSize;

    private CompressConfig() {
    }

    /** Largest side of the result in pixels; 0 keeps the size. */
    public int getMaxPixel() {
        return maxPixel;
    }

    /** Largest size of the JPEG file in bytes; 0 has no limit. */
    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        /**
         * Only false is supported: the compressed result is written over the picture the camera
         * took, so no raw copy is kept.
         */
        public Builder enableReserveRaw(boolean enableReserveRaw) {
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
