/*
 * Forwards a click to onSingleClick only if 1000 ms have passed since the last accepted click;
 * lastClickTime is static, so all listeners share that one window.
 */
package cn.com.melnetia.asm.main.util;

import android.view.View;

/**
 * 打造一个防抖动的onClickListener
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) >= 1000) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }

    /**
     * 需要去重复点击实现这个方法
     *
     * @param v
     */
    public abstract void onSingleClick(View v);
}
