/*
 * Single-method contract for an object that can be started through start().
 */
package cn.com.melnetia.asm.base;

public interface Refreshable {

    void start();
}
