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
        in.c();
        while (in.e()) {
            // The try sits inside the loop, so a failure on one key is printed and the loop goes
            // on to its next check.
            try {
                String name = in.g();
                switch (name) {
                    case "id":
                        // value is consumed but not kept
                        in.h();
                        break;
                    case "courseCategoryId":
                        // tag_id comes from "courseCategoryId", not from "id".
                        bean.tag_id = in.h();
                        break;
                    case "name":
                        bean.tag_name = in.h();
                        break;
                    case "descriptions":
                        bean.tag_description = in.h();
                        break;
                    case "code":
                        bean.code = in.h();
                        // Two characters per level with integer division: "0102" gives level 2,
                        // and "01020" also gives 2.
                        bean.level = bean.code.length() / 2;
                        break;
                    case "appIcon":
                        bean.appIcon = in.h();
                        break;
                    case "appIconPath":
                        bean.appIconPath = in.h();
                        break;
                    case "parentId":
                        bean.parentId = in.h();
                        break;
                    default:
                        in.n();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        in.d();
        return bean;
    }
}
