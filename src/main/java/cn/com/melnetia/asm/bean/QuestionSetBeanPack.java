/*
 * Pairs a list of question sets with a separate count; the constructor stores the caller's list
 * itself, uncopied, and never checks num against the list's size.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionSetBeanPack implements Serializable {
   private static final long serialVersionUID = -7644067818027648525L;
   public int num;
   public List<QuestionSetBean> questionSetBeanList;

   public QuestionSetBeanPack(List<QuestionSetBean> questionSetBeanList, int num) {
      this.questionSetBeanList = questionSetBeanList;
      this.num = num;
   }
}
