package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.RegulationDocument;

import com.google.gson.c.a;
import com.google.gson.c.c;
import com.google.gson.w;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class RegulationDocumentTypeAdapter extends w<RegulationDocument> {
    @Override
    public RegulationDocument read(a in) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        RegulationDocument document = new RegulationDocument.Builder().builder();
        try {
            in.c();
            while (in.e()) {
                switch (in.g()) {
                    // Names match case-sensitively. Only "documentid" is taken here, while the
                    // Knot and SearchResult adapters also accept "documentId".
                    case "documentid":
                        document.documentid = in.h();
                        break;
                    case "annex":
                        document.annex = in.h();
                        break;
                    // The "date" entry fills the datetime field. If it cannot be parsed, datetime
                    // keeps the builder's value and the loop continues.
                    case "date":
                        try {
                            document.datetime = sdf.parse(in.h());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "title":
                        document.title = in.h();
                        break;
                    case "key":
                        document.key = in.h();
                        break;
                    case "chapterId":
                        document.chapterId = in.h();
                        break;
                    case "readuser":
                        document.readuser = in.h();
                        break;
                    case "type":
                        document.type = in.h();
                        break;
                    case "content":
                        document.content = in.h();
                        break;
                    default:
                        in.n();
                }
            }
            in.d();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return document;
    }

    @Override
    public void write(c out, RegulationDocument value) {

    }
}
