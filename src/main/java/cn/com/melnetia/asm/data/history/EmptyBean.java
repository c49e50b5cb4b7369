/*
 * Declares a Serializable type with no fields or methods.
 */
package cn.com.melnetia.asm.data.history;

import java.io.Serializable;

public class EmptyBean implements Serializable {

}
