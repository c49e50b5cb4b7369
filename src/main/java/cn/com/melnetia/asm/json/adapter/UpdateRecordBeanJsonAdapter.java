/*
 * Reads one JSON object into an UpdateRecordBean with Gson's streaming reader, matching each key
 * by name and skipping keys it does not know. Dates must match year-month-day hour:minute:second
 * in the default locale.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.UpdateRecordBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UpdateRecordBeanJsonAdapter extends TypeAdapter<UpdateRecordBean> {
    @Override
    public void write(JsonWriter out, UpdateRecordBean value) {

    }

    @Override
    public UpdateRecordBean read(JsonReader in) {
        // Each call creates its own formatter, so concurrent reads never share SimpleDateFormat
        // state.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        UpdateRecordBean bean = new UpdateRecordBean();
        try {
            in.beginObject();
            while (in.hasNext()) {
                switch (in.nextName()) {
                    case "articleId":
                        bean.articleId = in.nextString();
                        break;
                    // Both articleId and document_id fill the same field; if both appear, the one
                    // that comes later in the object wins.
                    case "document_id":
                        bean.articleId = in.nextString();
                        break;
                    case "title":
                        bean.title = in.nextString();
                        break;
                    case "operation":
                        bean.operation = in.nextString();
                        break;
                    case "date":
                        // A date that does not match the pattern is printed and bean.date is left
                        // unset; the loop goes on with the next key.
                        try {
                            bean.date = simpleDateFormat.parse(in.nextString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        in.skipValue();
                }
            }
            in.endObject();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bean;
    }
}
