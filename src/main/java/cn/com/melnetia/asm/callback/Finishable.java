/*
 * Single-method callback for an object that can be told to finish.
 */
package cn.com.melnetia.asm.callback;

public interface Finishable {

	void finish();

}
