/*
 * Result callback with a completion signal and String or Object result overloads.
 */
package cn.com.melnetia.asm.callback;

public interface ValueCallback2 {

    void onComplete();

    void onResult(String result);

    void onResult(Object result);

}
