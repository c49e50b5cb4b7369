/*
 * Describes one section under a courseware item, with its own numeric section_id, an ordering
 * number ord, admin and creation-time fields, a type and a selected flag. It offers an empty
 * constructor, a nine-argument constructor and a short constructor for name, section_id and type.
 * The short constructor leaves id and the other strings null, ord at 0 and selected false.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

/**
 * Description 课件下的节
 */
public class SectionBean implements Serializable {
    /**
     * Fixed so that serialized sections stay readable after the class changes; altering it makes
     * Java serialization reject the stored data.
     */
    private static final long serialVersionUID = 5692342636368687720L;
    public Long id;
    public int section_id;
    public String name;
    public String admin;
    public int ord;
    public String intraduction;
    public String create_time;
    /**
     * Only the nine-argument constructor and setSelected set this, and toString leaves it out; its
     * getter is getSelected, not isSelected.
     */
    public boolean selected;
    public int type;

    public SectionBean() {
        super();
    }

    public SectionBean(Long id, int section_id, String name, String admin, int ord, String intraduction, String create_time, boolean selected, int type) {
        this.id = id;
        this.section_id = section_id;
        this.name = name;
        this.admin = admin;
        this.ord = ord;
        this.intraduction = intraduction;
        this.create_time = create_time;
        this.selected = selected;
        this.type = type;
    }

    /**
     * Takes name first and section_id second, the reverse of the nine-argument constructor, which
     * puts section_id before name.
     */
    public SectionBean(String name, int section_id, int type){
        this.section_id = section_id;
        this.name = name;
        this.type = type;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSection_id() {
        return this.section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdmin() {
        return this.admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public int getOrd() {
        return this.ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public String getIntraduction() {
        return this.intraduction;
    }

    public void setIntraduction(String intraduction) {
        this.intraduction = intraduction;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public boolean getSelected(){
        return selected;
    }

    public void setSelected(boolean isSelected){
        this.selected = isSelected;
    }

    public int getType(){
        return type;
    }

    public void setType(int type){
        this.type = type;
    }

    /**
     * Prints the fields from id through create_time only; selected and type are left out, so two
     * beans that differ only in those print the same text.
     */
    @Override
    public String toString(){
        return "SectionBean{" +
                "id=" + id +
                "section_id=" + section_id +
                ", name='" + name + '\'' +
                ", admin='" + admin + '\'' +
                ", ord=" + ord +
                ", intraduction='" + intraduction + '\'' +
                ", create_time='" + create_time + '\'' +
                '}';
    }
}
