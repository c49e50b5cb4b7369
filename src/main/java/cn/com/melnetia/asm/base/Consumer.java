/*
 * Single-method callback that receives one value of type T, returning nothing.
 */
package cn.com.melnetia.asm.base;

public interface Consumer<T> {
    void accept(T t);
}
