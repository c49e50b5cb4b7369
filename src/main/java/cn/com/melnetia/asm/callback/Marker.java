/*
 * Empty interface with no methods, usable only as a type tag.
 */
package cn.com.melnetia.asm.callback;

public interface Marker {
}
