// Stand-in for TakePhoto's CropOptions: the crop settings a caller asks for (the stand-in has no crop screen).
package com.jph.takephoto.model;

public class CropOptions {
    private CropOptions() {
    }

    public static class Builder {
        public Builder setAspectX(int aspectX) {
            return this;
        }

        public Builder setAspectY(int aspectY) {
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
