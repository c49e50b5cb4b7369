/*
 * Click callback that receives a view id, a type code and an arbitrary tag.
 */
package cn.com.melnetia.asm.callback;

public interface ClickListener {

	void onClick(int viewId, int type, Object tag);

}
