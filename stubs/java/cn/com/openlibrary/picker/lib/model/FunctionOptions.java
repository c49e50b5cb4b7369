// Stand-in for the picture picker library (not served): the picker options. The system picker this stand-in
// opens honours the media type and how many may be chosen; the other options are accepted as the app sets them.
package cn.com.openlibrary.picker.lib.model;

import java.util.List;

import cn.com.openlibrary.picker.ucrop.entity.LocalMedia;

public class FunctionOptions {

    /** 1 images, 2 videos. */
    int type = 1;
    int maxSelectNum = 9;
    /** 1 several, 2 one. */
    int selectMode = 1;

    public static class Builder {
        private final FunctionOptions options = new FunctionOptions();

        public Builder setType(int type) {
            options.type = type;
            return this;
        }

        public Builder setMaxSelectNum(int maxSelectNum) {
            options.maxSelectNum = maxSelectNum;
            return this;
        }

        public Builder setSelectMode(int selectMode) {
            options.selectMode = selectMode;
            return this;
        }

        /**
         * This setter and the ones below it drop their argument, so compression, camera tile,
         * preview, crop, video limits, gif, numbering, span count and preselection change nothing
         * in this stub, while the picker library's builder keeps these options.
         */
        public Builder setEnablePixelCompress(boolean enable) {
            return this;
        }

        public Builder setEnableQualityCompress(boolean enable) {
            return this;
        }

        public Builder setShowCamera(boolean show) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setPreviewVideo(boolean enable) {
            return this;
        }

        public Builder setRecordVideoDefinition(int definition) {
            return this;
        }

        public Builder setRecordVideoSecond(int seconds) {
            return this;
        }

        public Builder setGif(boolean gif) {
            return this;
        }

        public Builder setCheckNumMode(boolean checkNumMode) {
            return this;
        }

        public Builder setImageSpanCount(int count) {
            return this;
        }

        /** Earlier choices; the system picker cannot preselect them. */
        public Builder setSelectMedia(List<LocalMedia> selected) {
            return this;
        }

        public FunctionOptions create() {
            return options;
        }
    }
}
