/*
 * Builds a RegulationSearchResult from one JSON object. String members are copied directly. id is
 * parsed as a long, is_pdf and need_login as ints from the value's text, and date as yyyy-MM-dd.
 * documentId matches both documentId and documentid. Parse failures are printed and leave the
 * field at its builder value; a reader IOException ends the loop, but the result is still
 * returned.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.RegulationSearchResult;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 *  用于将Gson服务器返回的json转化为RegulationSearchResult对象
 */
public class RegulationSearchResultTypeAdapter extends TypeAdapter<RegulationSearchResult> {
    @Override
    public void write(JsonWriter out, RegulationSearchResult value) {

    }

    @Override
    public RegulationSearchResult read(JsonReader in) {
        // A new formatter per call means concurrent reads never share SimpleDateFormat state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        RegulationSearchResult searchResult = new RegulationSearchResult.Builder().builder();
        // The outer catch takes malformed input and any read failure not caught per field. After
        // it, searchResult is returned with the members read so far, and endObject may not have
        // run.
        try {
            in.beginObject();
            while (in.hasNext()) {
                switch (in.nextName()) {
                    case "id":
                        // nextString returns the text of a JSON number, so both 42 and "42" become
                        // 42L. A value such as 4.2E1, or one beyond the long range, throws
                        // NumberFormatException, which is printed and leaves id unchanged.
                        try {
                            searchResult.id = Long.parseLong(in.nextString());
                        } catch (NumberFormatException | IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "title":
                        searchResult.title = in.nextString();
                        break;
                    case "articleId":
                        searchResult.articleId = in.nextString();
                        break;
                    case "documentId":
                    // Both spellings fill documentId; if both are present, the later one wins.
                    case "documentid":
                        searchResult.documentId = in.nextString();
                        break;
                    case "documentTitle":
                        searchResult.documentTitle = in.nextString();
                        break;
                    case "chapterTitle":
                        searchResult.chapterTitle = in.nextString();
                        break;
                    case "pdf_url":
                        searchResult.pdf_url = in.nextString();
                        break;
                    case "is_pdf":
                        // Follows the same text-then-parse pattern as id: 1 and "1" both give 1,
                        // while "1.0" fails and leaves is_pdf at its builder value.
                        try {
                            searchResult.is_pdf = Integer.parseInt(in.nextString());
                        } catch (NumberFormatException | IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "need_login":
                        try {
                            searchResult.need_login = Integer.parseInt(in.nextString());
                        } catch (NumberFormatException | IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "date":
                        try {
                            // parse reads only the leading yyyy-MM-dd, so a value with a trailing
                            // time keeps just the day, at midnight in the default time zone. Text
                            // that does not start with a date is printed and ignored.
                            searchResult.date = sdf.parse(in.nextString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "document_pic":
                        // A failed read is printed here, and the loop goes on to the next in.hasNext()
                        // check instead of stopping at the outer catch. enterprise_id is handled
                        // the same way.
                        try {
                            searchResult.document_pic = in.nextString();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "enterprise_id":
                        try {
                            searchResult.enterprise_id = in.nextString();
                        } catch (IOException e) {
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
        return searchResult;
    }
}
