/*
 * Three paper kinds, each tied to a fixed int code of 1, 2 or 3 returned by getValue.
 */
package cn.com.melnetia.asm.bean;

public enum  TestPaperType{
    TEST(1),PAPER(2),ALL(3);
    private int value;
    TestPaperType(int value){
        this.value=value;
    }
    public int getValue(){
        return value;
    }
}
