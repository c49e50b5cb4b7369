/*
 * Streams one JSON object into a UserMessage, copying string fields by key, turning need_login
 * into an int, date into a Date and is_read into a boolean, and skipping unknown keys. Read errors
 * are printed rather than thrown, so callers always get an object back, possibly only partly
 * filled.
 */
package cn.com.melnetia.asm.json.adapter;

import android.text.TextUtils;

import cn.com.melnetia.asm.bean.UserMessage;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserMessageTypeAdapter extends TypeAdapter<UserMessage>{
    @Override
    public void write(JsonWriter out, UserMessage value) {

    }

    @Override
    public UserMessage read(JsonReader in) {
        // A new formatter per call keeps SimpleDateFormat's mutable state out of concurrent reads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        UserMessage userMessage = new UserMessage();
        try {
            in.beginObject();
            while (in.hasNext()) {
                switch (in.nextName()) {
                    case "document_id":
                        userMessage.document_id = in.nextString();
                        break;
                    case "article_id":
                        userMessage.article_id = in.nextString();
                        break;
                    case "title":
                        userMessage.title = in.nextString();
                        break;
                    case "operation":
                        userMessage.operation = in.nextString();
                        break;
                    case "content":
                        userMessage.content = in.nextString();
                        break;
                    case "need_login":
                        try {
                            // need_login is read as text and then parsed, so a JSON number or a
                            // quoted number both work. A value such as "yes" is printed and leaves
                            // need_login unchanged.
                            userMessage.need_login = Integer.parseInt(in.nextString());
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                        break;
                    case "date":
                        try {
                            // A date in any other layout than year-month-day hour:minute:second is
                            // printed and leaves the field unset.
                            userMessage.date = simpleDateFormat.parse(in.nextString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "message_id":
                        userMessage.message_id = in.nextString();
                        break;
                    case "is_read":
                        String value = in.nextString();
                        // Only a case-insensitive "true" sets is_read; "false", "1", an empty
                        // string or any other text gives false.
                        if (!TextUtils.isEmpty(value) && value.equalsIgnoreCase("true")) {
                            userMessage.is_read = true;
                        } else {
                            userMessage.is_read = false;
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

        return userMessage;
    }
}
