/*
 * Holds one consultation post: its id, section, author, subject, raw and formatted message, state,
 * timestamps kept as strings, and counters. Fields are public and are also exposed through plain
 * getters and setters, so either route reads and writes the same storage. An instance comes from
 * the fifteen-argument constructor or from the empty constructor followed by setters.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

public class ConsultationBean implements Serializable {
    private static final long serialVersionUID = 237415366983445988L;
    /**
     * Boxed Long that stays null on a bean made with the empty constructor until setId is called.
     */
    public Long id;
    public String section_name;
    public String section_id;
    public int top;
    public String user_name;
    public String subject;
    public String message;
    public String message_fmt;
    public String state;
    /**
     * create_time and update_time are kept as raw strings; no parsing or format check happens in
     * this class.
     */
    public String create_time;
    public String update_time;
    public int firstpid;
    public String tag;
    public int score;
    public int reply_count;

    public String getCreate_time() {
        return create_time;
    }

    public int getFirstpid() {
        return firstpid;
    }

    public Long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage_fmt() {
        return message_fmt;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getScore() {
        return score;
    }

    public String getSection_id() {
        return section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public String getState() {
        return state;
    }

    public String getSubject() {
        return subject;
    }

    public String getTag() {
        return tag;
    }

    public int getTop() {
        return top;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFirstpid(int firstpid) {
        this.firstpid = firstpid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage_fmt(String message_fmt) {
        this.message_fmt = message_fmt;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Takes fifteen positional arguments, with many adjacent Strings (message, message_fmt, state,
     * create_time, update_time) and ints. A swap still compiles, so match the order to the field
     * list at each call.
     */
    public ConsultationBean(Long id, String section_name, String section_id, int top, String user_name, String subject, String message, String message_fmt, String state, String create_time, String update_time, int firstpid, String tag, int score, int reply_count) {
        this.id = id;
        this.section_name = section_name;
        this.section_id = section_id;
        this.top = top;
        this.user_name = user_name;
        this.subject = subject;
        this.message = message;
        this.message_fmt = message_fmt;
        this.state = state;
        this.create_time = create_time;
        this.update_time = update_time;
        this.firstpid = firstpid;
        this.tag = tag;
        this.score = score;
        this.reply_count = reply_count;
    }

    /**
     * Leaves the strings and id null and the ints 0; ConsultationPark relies on this to start with
     * an empty post.
     */
    public ConsultationBean() {
    }
}
