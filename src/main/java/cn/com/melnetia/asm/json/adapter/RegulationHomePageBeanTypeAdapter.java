package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.RegulationHomePageBean;

import com.google.gson.c.a;
import com.google.gson.c.c;
import com.google.gson.w;

import java.io.IOException;

/**
 *  用于将Gson json转为RegulationHomePageBean的类
 */

public class RegulationHomePageBeanTypeAdapter extends w<RegulationHomePageBean> {
    @Override
    public void write(c out, RegulationHomePageBean value) {

    }

    @Override
    public RegulationHomePageBean read(a in) {
        RegulationHomePageBean homePageBean = new RegulationHomePageBean.Builder().builder();
        try {
            in.c();
            while (in.e()) {
                // Only these four names are kept. Every other name goes to the default branch.
                switch (in.g()) {
                    case "title":
                        homePageBean.title = in.h();
                        break;
                    case "chapterId":
                        homePageBean.chapterId = in.h();
                        break;
                    case "enterprise_id":
                        homePageBean.enterprise_id = in.h();
                        break;
                    case "imagePath":
                        homePageBean.imagePath = in.h();
                        break;
                    default:
                        in.n();
                }
            }
            in.d();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return homePageBean;
    }
}
