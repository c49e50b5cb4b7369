/*
 * Callback with no arguments and no result, run through perform().
 */
package cn.com.melnetia.asm.callback;

public interface Action {

    public void perform();

}
