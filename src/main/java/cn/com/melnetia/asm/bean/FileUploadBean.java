/*
 * Holds what is returned for an uploaded file: id, name, size, suffix, storage path and group, a
 * video length and a transformed file path. Instances come only through Builder: set its fields,
 * then call builder(), which copies each one into a new bean. Gson reads and writes the type
 * through FileUploadBeanTypeAdapter, named in the annotation.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.FileUploadBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

/**
 * 上传文件的返回内容
 */
@JsonAdapter(value = FileUploadBeanTypeAdapter.class)
public class FileUploadBean implements Serializable {

    private static final long serialVersionUID = 7385785677099486716L;


    public String fileId;
    public String fileName;
    public long fileSize;
    public String suffix;
    public String storagePath;
    public String storageGroup;
    public long videoTimeLen;
    public String transformFilePath;


    private FileUploadBean(Builder builder) {
        this.fileId = builder.fileId;
        this.fileName = builder.fileName;
        this.fileSize = builder.fileSize;
        this.suffix = builder.suffix;
        this.storagePath = builder.storagePath;
        this.storageGroup = builder.storageGroup;
        this.videoTimeLen = builder.videoTimeLen;
        this.transformFilePath = builder.transformFilePath;
    }

    public static class Builder {


        public String fileId;
        public String fileName;
        public long fileSize;
        public String suffix;
        public String storagePath;
        public String storageGroup;
        public long videoTimeLen;
        /**
         * Has no chained setter, so assign this public field directly before calling builder().
         */
        public String transformFilePath;

        /**
         * Each call makes a new bean from the current values, so later edits to the Builder leave
         * beans built earlier unchanged.
         */
        public FileUploadBean builder() {
            return new FileUploadBean(this);
        }


        /**
         * The chained setters have package access, so code in other packages must assign the
         * public Builder fields instead.
         */
        Builder fileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        Builder fileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        Builder storageGroup(String storageGroup) {
            this.storageGroup = storageGroup;
            return this;
        }

        Builder storagePath(String storagePath) {
            this.storagePath = storagePath;
            return this;
        }

        Builder suffix(String suffix) {
            this.suffix = suffix;
            return this;
        }

        Builder videoTimeLen(long videoTimeLen) {
            this.videoTimeLen = videoTimeLen;
            return this;
        }
    }
}
