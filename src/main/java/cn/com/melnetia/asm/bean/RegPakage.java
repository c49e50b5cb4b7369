/*
 * Pairs regulation search results with a count; the constructor copies the given entries into its
 * own list, so a null argument throws NullPointerException from addAll.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegPakage implements Serializable {
   private static final long serialVersionUID = -25266449975956213L;
   public List<RegulationSearchResult> list = new ArrayList<>();
   public int num = 0;

   public RegPakage(List<RegulationSearchResult> list, int num) {
      this.list.clear();
      this.list.addAll(list);
      this.num = num;
   }
}
