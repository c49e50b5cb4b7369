/*
 * User question-bank kinds, each mapped by getValue to a fixed code: favorite 1, error 2,
 * user-created 3.
 */
package cn.com.melnetia.asm.bean;

/**
 * description：题库类型
 */

public enum  UserBanksType{
    FAVORITE_QUESTION(1),ERROR_QUESTION(2),USER_CREATE_QUESTION(3);
    private int value;
    UserBanksType(int value){
        this.value=value;
    }
    public int getValue(){
        return value;
    }
}
