// Stand-in for TakePhoto's CompressConfig: the compression settings a caller asks for (the stand-in hands on the original).
package com.jph.takephoto.compress;

public class CompressConfig {
    private CompressConfig() {
    }

    public static class Builder {
        public Builder setMaxSize(int maxSize) {
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
