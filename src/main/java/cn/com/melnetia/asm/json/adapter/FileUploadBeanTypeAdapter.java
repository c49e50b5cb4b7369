/*
 * Converts file upload results between JSON and FileUploadBean. read copies the eight known keys
 * into a builder-made bean and skips the rest. write emits seven of them and leaves out
 * transformFilePath, so that field does not survive a round trip.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.FileUploadBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FileUploadBeanTypeAdapter extends TypeAdapter<FileUploadBean> {

    @Override
    public FileUploadBean read(JsonReader in) throws IOException {

        // Absent keys keep the builder's values, and a repeated key overwrites the earlier one.
        FileUploadBean fileUploadBean = new FileUploadBean.Builder().builder();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "fileId":
                    fileUploadBean.fileId = in.nextString();
                    break;

                case "fileName":
                    fileUploadBean.fileName = in.nextString();
                    break;

                case "fileSize":
                    // fileSize and videoTimeLen use nextLong, so values beyond the int range, such
                    // as 3000000000, still fit. A fractional number throws.
                    fileUploadBean.fileSize = in.nextLong();
                    break;

                case "suffix":
                    fileUploadBean.suffix = in.nextString();
                    break;

                case "storagePath":
                    fileUploadBean.storagePath = in.nextString();
                    break;

                case "storageGroup":
                    fileUploadBean.storageGroup = in.nextString();
                    break;

                case "videoTimeLen":
                    fileUploadBean.videoTimeLen = in.nextLong();
                    break;

                case "transformFilePath":
                    fileUploadBean.transformFilePath = in.nextString();
                    break;

                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return fileUploadBean;
    }

    @Override
    public void write(JsonWriter out, FileUploadBean value) throws IOException {

        out.beginObject();//开始
        // A null String field is written as JSON null, or its pair is dropped, depending on the
        // writer's serializeNulls setting.
        out.name("fileId").value(value.fileId);
        out.name("fileName").value(value.fileName);
        out.name("fileSize").value(value.fileSize);
        out.name("suffix").value(value.suffix);
        out.name("storagePath").value(value.storagePath);
        out.name("storageGroup").value(value.storageGroup);
        out.name("videoTimeLen").value(value.videoTimeLen);
        out.endObject();//结束
    }
}
