/*
 * Reads a RegulationDocument from one JSON object. String members are copied, and the date member
 * is parsed as yyyy-MM-dd into the datetime field. Reader IOExceptions are caught inside read,
 * which then returns the document built so far.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.RegulationDocument;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class RegulationDocumentTypeAdapter extends TypeAdapter<RegulationDocument> {
    @Override
    public RegulationDocument read(JsonReader in) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        RegulationDocument document = new RegulationDocument.Builder().builder();
        // Malformed JSON arrives as an IOException, which is printed. The caller then gets a
        // document holding only the fields read before the failure. An IllegalStateException, such
        // as nextString meeting a JSON null, is not an IOException and still leaves read.
        try {
            in.beginObject();
            while (in.hasNext()) {
                switch (in.nextName()) {
                    case "documentid":
                        // Only the lower-case key documentid matches; documentId goes to
                        // skipValue.
                        document.documentid = in.nextString();
                        break;
                    case "annex":
                        document.annex = in.nextString();
                        break;
                    case "date":
                        try {
                            // If the date fails to parse, the error is printed and datetime keeps
                            // the builder's value. The string was already consumed, so the loop
                            // continues with the next member.
                            document.datetime = sdf.parse(in.nextString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "title":
                        document.title = in.nextString();
                        break;
                    case "key":
                        document.key = in.nextString();
                        break;
                    case "chapterId":
                        document.chapterId = in.nextString();
                        break;
                    case "readuser":
                        document.readuser = in.nextString();
                        break;
                    case "type":
                        document.type = in.nextString();
                        break;
                    case "content":
                        document.content = in.nextString();
                        break;
                    default:
                        in.skipValue();
                }
            }
            in.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return document;
    }

    @Override
    public void write(JsonWriter out, RegulationDocument value) {

    }
}
