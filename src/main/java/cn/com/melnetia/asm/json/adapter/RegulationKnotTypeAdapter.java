/*
 * Converts one JSON object from the server into a RegulationKnot. Most members are copied as
 * strings. fatherId and articleId become integer text, need_login and points are parsed from text
 * with their own catches, and date is parsed as yyyy-MM-dd. Reader IOExceptions are printed and
 * the partly filled knot is returned.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.RegulationKnot;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 *  用于将Gson服务器返回的json转化为RegulationKnot对象
 */
public class RegulationKnotTypeAdapter extends TypeAdapter<RegulationKnot> {
    @Override
    public void write(JsonWriter out, RegulationKnot value) {

    }

    @Override
    public RegulationKnot read(JsonReader in) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        RegulationKnot knot = new RegulationKnot.Builder().builder();
        try {
            in.beginObject();
            while (in.hasNext()) {
                switch (in.nextName()) {
                    case "is_pdf":
                        knot.is_pdf = in.nextString();
                        break;
                    // The int cast truncates toward zero, so 12.7 gives 12 and -3.9 gives -3. A
                    // non-numeric value throws NumberFormatException, which the outer IOException
                    // catch does not cover.
                    case "fatherId":
                        // parsed as a float first so values like "12.0" still become "12"
                        knot.fatherId = String.valueOf((int) Float.parseFloat(in.nextString()));
                        break;
                    case "documentid":
                    // Both spellings set documentid; if both appear, the later one wins.
                    case "documentId":
                        knot.documentid = in.nextString();
                        break;
                    case "chapterId":
                        knot.chapterId = in.nextString();
                        break;
                    case "title":
                        knot.title = in.nextString();
                        break;
                    case "enterprise_id":
                        knot.enterprise_id = in.nextString();
                        break;
                    case "is_collection":
                        // is_collection and isArticle use nextInt, which accepts a number or a
                        // quoted integer. A fraction throws NumberFormatException out of read.
                        knot.is_collection = in.nextInt();
                        break;
                    case "type":
                        knot.type=in.nextString();
                        break;
                    case "need_login":
                        // Parsing the text lets a bad value be printed and passed over: need_login
                        // keeps its builder value and the loop goes on. points works the same way.
                        try {
                            knot.need_login = Integer.parseInt(in.nextString());
                        } catch (NumberFormatException | IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "isArticle":
                        knot.isArticle = in.nextInt();
                        break;
                    case "articleId":
                        // Uses the same conversion as fatherId, so 5.0 becomes 5.
                        knot.articleId = String.valueOf((int) Float.parseFloat(in.nextString()));
                        break;
                    case "date":
                        try {
                            knot.date = sdf.parse(in.nextString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "points":
                        try {
                            knot.points = Integer.parseInt(in.nextString());
                        } catch (NumberFormatException | IOException e) {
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
        return knot;
    }
}
