/*
 * Item-click callback that reports the clicked view and its position.
 */
package cn.com.melnetia.asm.callback;

import android.view.View;

/**
 * 重新写的OnItemClickListener监听器
 */
public interface OnItemClickListener {

	public void onItemClick(View view, int pos);
}
