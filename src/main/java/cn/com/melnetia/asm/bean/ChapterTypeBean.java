/*
 * Enum giving chapter kinds fixed codes through getValue(): CHAPTER is 1 and KNOT is 2.
 */
package cn.com.melnetia.asm.bean;

public enum ChapterTypeBean {
    CHAPTER(1), KNOT(2);
    private int value;

    ChapterTypeBean(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
