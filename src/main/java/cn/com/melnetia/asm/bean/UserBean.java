/*
 * Plain holder of five public user strings, with time kept as text rather than a Date.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

/**
 * description：用户自己定义的类。
 */
public class UserBean implements Serializable {
    public String picture;
    public String id;
    public String name;
    public String phone;
    public String time;
}
