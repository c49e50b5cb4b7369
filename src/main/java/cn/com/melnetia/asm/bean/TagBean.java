/*
 * Holds a tag's id, name and selected flag in public fields, with plain getters and setters over
 * the same fields; being Serializable, a tag can be passed whole between components.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

/**
 * A tag that can be attached to a consultation or a document translation. id is the local key.
 */
public class TagBean implements Serializable {
    private static final long serialVersionUID = 7428351908716324562L;
    public Long id;
    public String tag_name;
    public boolean selected;

    /**
     * The no-argument constructor leaves id and tag_name null and selected false, so callers must
     * set them before use.
     */
    public TagBean() {
    }

    public TagBean(Long id, String tag_name, boolean selected) {
        this.id = id;
        this.tag_name = tag_name;
        this.selected = selected;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
