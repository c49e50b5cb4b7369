/*
 * Holds one reply in a consultation thread as a serializable value object: an id, the first-flag,
 * creation time, message text, author name, picture, like state and like count, and a state
 * string. Every field is public, so the getters and setters are only one way in, and direct field
 * access works the same. isSelected is selection state with no accessor, and neither constructor
 * sets it.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

public class ConsultationReplayBean implements Serializable {
    /**
     * Fixed so that instances serialized earlier stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 5504902806314128975L;

    public Long id;
    public String is_first;
    public String create_time;
    public String message;
    public String user_name;
    public String pic;
    public int isLike;
    public int likeNumber;
    public String state;

    /**
     * Starts as false from both constructors and is read and written only through the field.
     */
    public boolean isSelected;

    public ConsultationReplayBean() {
    }

    /**
     * Fills every field except isSelected. id is a boxed Long and may be null, while isLike and
     * likeNumber are primitives and always hold a number.
     */
    public ConsultationReplayBean(Long id, String is_first, String create_time, String message,
                                  String user_name, String pic, int isLike, int likeNumber, String state) {
        super();
        this.id = id;
        this.is_first = is_first;
        this.create_time = create_time;

        this.message = message;
        this.user_name = user_name;
        this.pic = pic;
        this.isLike = isLike;
        this.likeNumber = likeNumber;
        this.state = state;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Long getId() {
        return id;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getIs_first() {
        return is_first;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public String getMessage() {
        return message;
    }

    public String getPic() {
        return pic;
    }

    public String getState() {
        return state;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIs_first(String is_first) {
        this.is_first = is_first;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

}
