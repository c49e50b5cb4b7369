/*
 * Builds a NoticeBean from one JSON object for Gson. read copies the snake_case notice keys into
 * the same-named fields of a builder-made bean, parses notice_date as yyyy-MM-dd HH:mm:ss, and
 * skips any other key.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.NoticeBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class NoticeBeanJsonAdapter extends TypeAdapter<NoticeBean> {

    @Override
    public void write(JsonWriter jsonWriter, NoticeBean noticeBean) {

    }

    /**
     * I/O errors are caught inside, so the caller sees no exception. A failure partway through the
     * object still returns a bean holding whatever fields were set before it.
     */
    @Override
    public NoticeBean read(JsonReader jsonReader) {
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe. HH is the 24-hour
        // field.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        NoticeBean noticeBean = new NoticeBean.Builder().builder();
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                switch (jsonReader.nextName()) {
                    case "notice_id":
                        noticeBean.notice_id = jsonReader.nextString();
                        break;
                    case "notice_attr":
                        noticeBean.notice_attr = jsonReader.nextString();
                        break;
                    case "notice_business_id":
                        noticeBean.notice_business_id = jsonReader.nextString();
                        break;
                    case "notice_date":
                        try {
                            // If notice_date cannot be parsed, the trace is printed and the field
                            // keeps its builder value. The string has already been consumed, so
                            // the loop stays in step.
                            noticeBean.notice_date = format.parse(jsonReader.nextString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;

                    case "notice_description":
                        noticeBean.notice_description = jsonReader.nextString();
                        break;

                    case "notice_documentid":
                        noticeBean.notice_documentid = jsonReader.nextString();
                        break;

                    case "notice_img":
                        noticeBean.notice_img = jsonReader.nextString();
                        break;

                    // notice_is_read is kept as text. nextString also accepts a JSON number, so 1
                    // becomes "1", but a JSON boolean here makes the reader throw.
                    case "notice_is_read":
                        noticeBean.notice_is_read = jsonReader.nextString();
                        break;

                    case "notice_title":
                        noticeBean.notice_title = jsonReader.nextString();
                        break;

                    case "notice_type":
                        noticeBean.notice_type = jsonReader.nextString();
                        break;

                    case "notice_url":
                        noticeBean.notice_url = jsonReader.nextString();
                        break;

                    // Unknown keys are skipped together with their whole value.
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return noticeBean;
    }
}
