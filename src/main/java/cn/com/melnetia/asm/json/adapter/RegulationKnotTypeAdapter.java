package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.RegulationKnot;

import com.google.gson.c.a;
import com.google.gson.c.c;
import com.google.gson.w;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 *  用于将Gson服务器返回的json转化为RegulationKnot对象
 */
public class RegulationKnotTypeAdapter extends w<RegulationKnot> {
    @Override
    public void write(c out, RegulationKnot value) {

    }

    @Override
    public RegulationKnot read(a in) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        RegulationKnot knot = new RegulationKnot.Builder().builder();
        try {
            in.c();
            while (in.e()) {
                switch (in.g()) {
                    case "is_pdf":
                        knot.is_pdf = in.h();
                        break;
                    // The (int) cast truncates toward zero: "12.7" gives "12" and "-3.9" gives
                    // "-3". Ids above 2^24 lose precision as float, so 16777217 becomes
                    // "16777216".
                    case "fatherId":
                        // parsed as a float first so values like "12.0" still become "12"
                        knot.fatherId = String.valueOf((int) Float.parseFloat(in.h()));
                        break;
                    // Both spellings fill documentid.
                    case "documentid":
                    case "documentId":
                        knot.documentid = in.h();
                        break;
                    case "chapterId":
                        knot.chapterId = in.h();
                        break;
                    case "title":
                        knot.title = in.h();
                        break;
                    case "enterprise_id":
                        knot.enterprise_id = in.h();
                        break;
                    case "is_collection":
                        knot.is_collection = in.m();
                        break;
                    case "type":
                        knot.type=in.h();
                        break;
                    case "need_login":
                        // The inner catch also covers IOException, so a failed read is printed and
                        // the loop continues. Text like "1.0" throws NumberFormatException and
                        // leaves the builder's value. points is handled the same way.
                        try {
                            knot.need_login = Integer.parseInt(in.h());
                        } catch (NumberFormatException | IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "isArticle":
                        knot.isArticle = in.m();
                        break;
                    case "articleId":
                        // articleId goes through the same float-and-truncate step as fatherId.
                        knot.articleId = String.valueOf((int) Float.parseFloat(in.h()));
                        break;
                    case "date":
                        try {
                            knot.date = sdf.parse(in.h());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "points":
                        try {
                            knot.points = Integer.parseInt(in.h());
                        } catch (NumberFormatException | IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        in.n();
                }
            }
            in.d();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return knot;
    }
}
