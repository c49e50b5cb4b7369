/*
 * Pairs an int timeout with a URL string; both fields are public and can change after
 * construction.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

public class ParamInfo implements Serializable {
    private static final long serialVersionUID = -5450261718921477654L;
    public int timeout;
    public String url;

    public ParamInfo(int timeout, String url) {
        this.timeout = timeout;
        this.url = url;
    }
}
