/*
 * Static accessors that return the data repositories and managers used by the screens, each one
 * being whatever that class's getInstance returns for the given Context, so callers depend only on
 * this class for lookup.
 */
package cn.com.melnetia.asm.base;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.melnetia.asm.main.chapter.ChapterRepository;
import cn.com.melnetia.asm.main.enterprise.HomepageRepository;
import cn.com.melnetia.asm.main.enterprise.KnotManager;
import cn.com.melnetia.asm.main.enterprise.KnotRepository;
import cn.com.melnetia.asm.main.enterprise.KnotRepository2;
import cn.com.melnetia.asm.main.homepage.HomePageRepository;
import cn.com.melnetia.asm.main.knot.KnotDataManager;

public class PresenterFactory {

    //章节
    public static ChapterRepository getChapterPresenter(@NonNull Context application) {
        return ChapterRepository.getInstance(application);
    }


    //企业库
    public static KnotManager getEnterpriseModel(@NonNull Context application) {
        return KnotManager.getInstance(application);
    }

    //知识点
    public static KnotDataManager getKnotPresenter(@NonNull Context application) {
        return KnotDataManager.getInstance(application);
    }

    //企业库
    public static KnotRepository2 getEnterpriseSearchPresenter(@NonNull Context application) {
        return KnotRepository2.getInstance(application);
    }

    /**
     * Returns the KnotRepository from the html package, which is a different class from the
     * imported enterprise KnotRepository that getEnterpriseDetailPresenter returns.
     */
    public static cn.com.melnetia.asm.main.html.KnotRepository getHtmlPresenter(@NonNull Context application) {
        return cn.com.melnetia.asm.main.html.KnotRepository.getInstance(application);
    }

    //企业库
    public static KnotRepository getEnterpriseDetailPresenter(@NonNull Context application) {
        return KnotRepository.getInstance(application);
    }


    /**
     * 首页数据处理类
     */
    public static HomePageRepository getHomepagePresenter(@NonNull Context application) {
        return HomePageRepository.getInstance(application);
    }

    /**
     * Returns the enterprise-package HomepageRepository, which is a different class from the
     * homepage-package HomePageRepository that getHomepagePresenter returns.
     */
    public static HomepageRepository getEnterpriseInfoPresenter(@NonNull Context application) {
        return HomepageRepository.getInstance(application);
    }
}
