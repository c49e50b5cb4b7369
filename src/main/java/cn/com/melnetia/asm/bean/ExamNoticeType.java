/*
 * Gives the two exam notice kinds the fixed ints 1 and 2 through getValue. ordinal() returns 0 and
 * 1 instead.
 */
package cn.com.melnetia.asm.bean;

public enum ExamNoticeType {
    EXAM_GATHER(1), EXAM_NORMAL(2);

    private int value;

    ExamNoticeType(int i) {
        this.value = i;
    }

    public int getValue() {
        return value;
    }
}
