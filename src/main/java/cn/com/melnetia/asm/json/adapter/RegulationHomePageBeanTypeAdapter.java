/*
 * Reads a RegulationHomePageBean from one JSON object, filling title, chapterId, enterprise_id and
 * imagePath as strings and skipping every other member.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.RegulationHomePageBean;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;

/**
 *  用于将Gson json转为RegulationHomePageBean的类
 */

public class RegulationHomePageBeanTypeAdapter extends TypeAdapter<RegulationHomePageBean> {
    @Override
    public void write(JsonWriter out, RegulationHomePageBean value) {

    }

    @Override
    public RegulationHomePageBean read(JsonReader in) {
        RegulationHomePageBean homePageBean = new RegulationHomePageBean.Builder().builder();
        // An IOException from the reader is printed, not thrown. read still returns homePageBean
        // with the fields assigned before the failure, and the rest keep the builder's values.
        try {
            in.beginObject();
            while (in.hasNext()) {
                switch (in.nextName()) {
                    case "title":
                        homePageBean.title = in.nextString();
                        break;
                    case "chapterId":
                        homePageBean.chapterId = in.nextString();
                        break;
                    case "enterprise_id":
                        homePageBean.enterprise_id = in.nextString();
                        break;
                    case "imagePath":
                        homePageBean.imagePath = in.nextString();
                        break;
                    default:
                        in.skipValue();
                }
            }
            in.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return homePageBean;
    }
}
