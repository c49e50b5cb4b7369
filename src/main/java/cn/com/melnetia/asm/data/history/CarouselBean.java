/*
 * Holds one carousel entry in public fields that are set through a single eight-argument
 * constructor and read through getters; there are no setters. CarouselBeanBuilder yields an entry
 * with every field empty.
 */
package cn.com.melnetia.asm.data.history;

import cn.com.melnetia.asm.json.adapter.CarouselListBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

/**
 * One banner of the home page carousel. resourcePath is its image and jumpUrl the page it opens.
 * Gson maps it through CarouselListBeanTypeAdapter.
 */
@JsonAdapter(value = CarouselListBeanTypeAdapter.class)
public class CarouselBean implements Serializable {
    private static final long serialVersionUID = 6281470342175310385L;
    public String mobilAdImgId;
    public String jumpUrl;
    public String adPromptId;
    public String resourceId;
    public String title;
    public int resourceType;
    public String resourcePath;
    public boolean isValid;

    /**
     * Each argument is stored in the field of the same name; since the class declares no other
     * constructor, every instance comes from here or from CarouselBeanBuilder.
     */
    public CarouselBean(String mobilAdImgId, String jumpUrl, String adPromptId, String resourceId,
                        String title, int resourceType, String resourcePath, boolean isValid) {
        this.mobilAdImgId = mobilAdImgId;
        this.jumpUrl = jumpUrl;
        this.adPromptId = adPromptId;
        this.resourceId = resourceId;
        this.title = title;
        this.resourceType = resourceType;
        this.resourcePath = resourcePath;
        this.isValid = isValid;
    }

    public String getMobilAdImgId() {
        return mobilAdImgId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getAdPromptId() {
        return adPromptId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    /**
     * The accessor is named getIsValid, not isValid, and it returns the primitive field, so an
     * unset entry reads false.
     */
    public boolean getIsValid() {
        return isValid;
    }

    /**
     * build() takes no input and returns a new entry each call: all strings null, resourceType 0
     * and isValid false.
     */
    public static class CarouselBeanBuilder {
        public CarouselBean build() {
            return new CarouselBean(null, null, null, null, null, 0, null, false);
        }
    }
}
