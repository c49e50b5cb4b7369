package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.RegulationSearchResult;

import com.google.gson.c.a;
import com.google.gson.c.c;
import com.google.gson.w;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 *  用于将Gson服务器返回的json转化为RegulationSearchResult对象
 */
public class RegulationSearchResultTypeAdapter extends w<RegulationSearchResult> {
    @Override
    public void write(c out, RegulationSearchResult value) {

    }

    @Override
    public RegulationSearchResult read(a in) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        RegulationSearchResult searchResult = new RegulationSearchResult.Builder().builder();
        try {
            in.c();
            while (in.e()) {
                switch (in.g()) {
                    case "id":
                        // parseInt accepts only whole decimal text. "1.0" or an empty string
                        // throws NumberFormatException, which is printed, and id keeps the
                        // builder's value. is_pdf and need_login behave the same way.
                        try {
                            searchResult.id = Integer.parseInt(in.h());
                        } catch (NumberFormatException | IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "title":
                        searchResult.title = in.h();
                        break;
                    case "articleId":
                        // articleId is kept exactly as received: "12.0" stays "12.0".
                        // RegulationKnot instead truncates it to "12".
                        searchResult.articleId = in.h();
                        break;
                    // Both spellings fill documentId.
                    case "documentId":
                    case "documentid":
                        searchResult.documentId = in.h();
                        break;
                    case "documentTitle":
                        searchResult.documentTitle = in.h();
                        break;
                    case "chapterTitle":
                        searchResult.chapterTitle = in.h();
                        break;
                    case "pdf_url":
                        searchResult.pdf_url = in.h();
                        break;
                    case "is_pdf":
                        try {
                            searchResult.is_pdf = Integer.parseInt(in.h());
                        } catch (NumberFormatException | IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "need_login":
                        try {
                            searchResult.need_login = Integer.parseInt(in.h());
                        } catch (NumberFormatException | IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "date":
                        try {
                            searchResult.date = sdf.parse(in.h());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "document_pic":
                        // A failed read is printed here, and the loop goes on to the next in.e()
                        // check instead of stopping at the outer catch. enterprise_id is handled
                        // the same way.
                        try {
                            searchResult.document_pic = in.h();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "enterprise_id":
                        try {
                            searchResult.enterprise_id = in.h();
                        } catch (IOException e) {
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
        return searchResult;
    }
}
