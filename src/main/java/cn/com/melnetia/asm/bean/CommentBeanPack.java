/*
 * Bundles a list of comments with a total count; total_num is stored as given and need not equal
 * the list size, so it can describe one page of a larger set.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBeanPack implements Serializable {
    private static final long serialVersionUID = 4838525714373735476L;

    public List<CommentBean> commentBeanList;
    public int total_num;

    public CommentBeanPack(List<CommentBean> commentBeanList, int total_num) {
        this.commentBeanList = commentBeanList;
        this.total_num = total_num;
    }
}
