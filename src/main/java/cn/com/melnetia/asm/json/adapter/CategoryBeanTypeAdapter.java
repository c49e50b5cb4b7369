/*
 * Reads a category JSON object into a CategoryBean. courseCategoryId, name and descriptions map to
 * the tag_ fields, and a nesting level is derived from code. write emits nothing. Each name/value
 * pair is read inside its own try, so an I/O error on one entry is logged and the loop checks
 * hasNext again, while errors from beginObject and endObject propagate.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.CategoryBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class CategoryBeanTypeAdapter extends TypeAdapter<CategoryBean> {

    @Override
    public void write(JsonWriter out, CategoryBean value) {

    }

    @Override
    public CategoryBean read(JsonReader in) throws IOException {
        CategoryBean bean = new CategoryBean.Builder().builder();
        in.beginObject();
        while (in.hasNext()) {
            try {
                String name = in.nextName();
                switch (name) {
                    case "id":
                        // value is consumed but not kept
                        in.nextString();
                        break;
                    case "courseCategoryId":
                        bean.tag_id = in.nextString();
                        break;
                    case "name":
                        bean.tag_name = in.nextString();
                        break;
                    case "descriptions":
                        bean.tag_description = in.nextString();
                        break;
                    case "code":
                        bean.code = in.nextString();
                        // The level is half the code length with integer division, for two
                        // characters per level: "0102" gives 2 and "010" gives 1.
                        bean.level = bean.code.length() / 2;
                        break;
                    case "appIcon":
                        bean.appIcon = in.nextString();
                        break;
                    case "appIconPath":
                        bean.appIconPath = in.nextString();
                        break;
                    case "parentId":
                        bean.parentId = in.nextString();
                        break;
                    default:
                        in.skipValue();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        in.endObject();
        return bean;
    }
}
