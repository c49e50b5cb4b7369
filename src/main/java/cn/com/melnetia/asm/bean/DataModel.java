/*
 * Wraps any item with an int type, an optional subtype and an extra payload, so one list can mix
 * kinds of entries and callers branch on type to decide how to treat object. Instances come from
 * Builder: set the needed fields by chained calls, then call builder(), which copies the four
 * values into a new DataModel. Every TYPE_ constant below has a distinct value, so a new constant
 * must not reuse any of them.
 */
package cn.com.melnetia.asm.bean;

public class DataModel {

    public static final int TYPE_EMPTY = 1000;
    public static final int TYPE_LOAD_MORE = 1001;
    public static final int TYPE_LOAD_FINISHED = 1002;
    /**
     * A Builder whose type() is never called yields type 0, which equals this constant.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_LOOP_BANNER = 2;
    public static final int TYPE_MAIN_SEARCH = 10;
    public static final int TYPE_MAIN_TITLE = 21;

    // common
    public static final int TYPE_REGULATION_NOTICE = 80;
    public static final int TYPE_CATEGORY_BANNER = 81;

    // common
    public static final int TYPE_REGULATION_HOME_PAGE = 30;
    public static final int TYPE_REGULATION_CHAPTER_HEADER = 31;
    public static final int TYPE_REGULATION_CHAPTER = 32;
    public static final int TYPE_REGULATION_CHAPTER_MORE = 33;
    public static final int TYPE_REGULATION_KNOT = 34;
    public static final int TYPE_REGULATION_LEAF = 35;
    public static final int TYPE_REGULATION_SEARCH_RESULT = 36;
    public static final int TYPE_REGULATION_UPDATE_RECORD = 37;
    public static final int TYPE_REGULATION_BROWSER = 38;
    public static final int TYPE_ENTERPRISE_REGULATION_SEARCH_RESULT = 39;
    public static final int TYPE_ENTERPRISE_REGULATION_HOME_PAGE = 40;

    public static final int TYPE_ABOUT_HEADER = 50;
    public static final int TYPE_ABOUT_PROJECT_HEADER = 51;
    public static final int TYPE_ABOUT_PROJECT_ITEM = 52;
    public static final int TYPE_ABOUT_LINK = 53;
    public static final int TYPE_ABOUT_WECHAT = 54;

    public static final int TYPE_REGULATION_USER_MESSAGE = 60;

    public static final int TYPE_REGULATION_EXCHANGE = 120;
    public static final int TYPE_ENTERPRISE_REGULATION_EXCHANGE = 121;
    public static final int TYPE_CONSULTATION_MANAGER = 131;
    public static final int TYPE_CONSULTATION = 130;
    public static final int TYPE_CONSULTATION_MAIN = 140;
    public static final int TYPE_CONSULTATION_REPLAY = 141;
    public static final int TYPE_CONSULTATION_REPLAY_EDITABLE = 142;

    public static final int TYPE_POINT = 150;

    public static final int TYPE_SPLITTER = 169;

    public static final int TYPE_REGULATION_DOCUMENT_TRANS = 110;

    // main home page

    /**
     * 企业法规顶部广告条目
     */
    public static final int TYPE_HOME_FLAG_ENTERPRISE_REGULATION_HEADER = 101;
    /**
     * 企业法规顶部广告条目
     */
    public static final int TYPE_ENTERPRISE_REGULATION_HEADER = 102;
    /**
     * 个性法规顶部广告条目
     */
    public static final int TYPE_HOME_FLAG_CUSTOM_REGULATION_HEADER = 103;
    /**
     * 个性法规顶部广告条目
     */
    public static final int TYPE_CUSTOM_REGULATION_HEADER = 104;
    /**
     * 法规顶部广告条目
     */
    public static final int TYPE_HOME_FLAG_REGULATION_HEADER = 99;
    /**
     * 法规顶部广告条目
     */
    public static final int TYPE_REGULATION_HEADER = 100;

    /**
     * Compared against the TYPE_ constants. It holds whatever int the Builder carried, with no
     * check that it matches a constant.
     */
    public int type;

    /**
     * subtype is good to separate a type to several subtypes
     */
    public int subtype;

    /**
     * Payload typed as Object. Nothing here ties its class to type, so code that reads it must
     * agree with the code that built it on what each type carries.
     */
    public Object object;

    /**
     * Second untyped payload, null unless extra() was called on the builder.
     */
    public Object extra;

    /**
     * Private, so a DataModel can only be made through the Builder constructor.
     */
    private DataModel() {
    }

    /**
     * Copies the builder's current values, so later changes to the builder do not reach this
     * instance. object and extra are shared references, not copies.
     */
    public DataModel(Builder b)
    {
        this.type = b.type;
        this.subtype = b.subtype;
        this.object = b.object;
        this.extra = b.extra;
    }

    public static class Builder
    {
        public int type;
        public int subtype;
        public Object object;
        public Object extra;

        /**
         * Each call returns a fresh DataModel, so one Builder can make several. For example,
         * calling builder() twice after type(TYPE_SPLITTER) gives two separate instances, each
         * with type 169.
         */
        public DataModel builder()
        {
            return new DataModel(this);
        }

        public Builder type(int type){
            this.type = type;
            return this;
        }
        public Builder subtype(int subtype){
            this.subtype = subtype;
            return this;
        }

        public Builder object(Object object){
            this.object = object;
            return this;
        }

        public Builder extra(Object extra) {
            this.extra = extra;
            return this;
        }
    }

}
