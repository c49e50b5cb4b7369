/*
 * Single-method callback through which a page reports a checkbox decision.
 */
package cn.com.melnetia.asm.main.page;

public interface CheckListener {
    /**
     * 1=已勾选, 0=未勾选
     */
    void onChecked(int operator);
}
