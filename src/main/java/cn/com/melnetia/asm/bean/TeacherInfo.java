/*
 * Groups a teacher's base profile with a list of antecedent entries and edits that list in place.
 * Adding re-sorts the whole list by TeacherAntecedent's natural ordering, update removes the first
 * entry whose antecedentId matches ignoring case and then adds the replacement, and delete removes
 * such an entry without adding. The list stays null until supplied or until the first add or
 * update creates it.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * description：老师的全部信息
 */
public class TeacherInfo implements Serializable {
    private static final long serialVersionUID = 2695376292892925340L;
    //老师的基本信息
    public TeacherBaseInfo mTeacherBaseInfo;
    //老师的经历
    public List<TeacherAntecedent> mTeacherAntecedents;
    /**
     * description：辅助构造老师
     */
    public static class Builder {
        public TeacherBaseInfo mTeacherBaseInfo;
        //老师的经历
        public List<TeacherAntecedent> mTeacherAntecedents;

        public Builder(){

        }
        //老师的基本信息
        public Builder mTeacherBaseInfo(TeacherBaseInfo mTeacherBaseInfo){
            this.mTeacherBaseInfo=mTeacherBaseInfo;
            return this;
        }
        //老师的经历
        public Builder mTeacherAntecedents(List<TeacherAntecedent> mTeacherAntecedents){
            this.mTeacherAntecedents=mTeacherAntecedents;
            return this;
        }

        public TeacherInfo builder(){
            return new TeacherInfo(this);
        }
    }
    private TeacherInfo(Builder builder){
        mTeacherBaseInfo=builder.mTeacherBaseInfo;
        mTeacherAntecedents=builder.mTeacherAntecedents;
    }

    /**
     * Keeps the given list itself, not a copy, so later add, update and delete calls change the
     * caller's list too.
     */
    public TeacherInfo(TeacherBaseInfo mTeacherBaseInfo, List<TeacherAntecedent> mTeacherAntecedents) {
        this.mTeacherBaseInfo = mTeacherBaseInfo;
        this.mTeacherAntecedents = mTeacherAntecedents;
    }

    /**
     * description：老师添加个人经历
     */
    public void addTeacherAntecedent(TeacherAntecedent antecedent){

        if(mTeacherAntecedents==null){
            mTeacherAntecedents=new ArrayList<>();
        }

        mTeacherAntecedents.add(antecedent);

        // Sorting after every insert keeps the list ordered, so getmTeacherAntecedents returns
        // matches in that order; the list must be modifiable.
        Collections.sort(mTeacherAntecedents);


    }
    //老师删除个人经历
    public void deleteTeacherAntecedent(TeacherAntecedent antecedent){
        if(mTeacherAntecedents==null){
            return ;
        }

        TeacherAntecedent antecedent1=null;

        for(TeacherAntecedent teacherAntecedent:mTeacherAntecedents){

            // Comparing ids with equalsIgnoreCase makes "a1" and "A1" match; every stored entry
            // needs a non-null antecedentId or this call throws NullPointerException.
            if(teacherAntecedent.antecedentId.equalsIgnoreCase(antecedent.antecedentId)){

                antecedent1=teacherAntecedent;

                break;

            }

        }
        if(antecedent1!=null){
            mTeacherAntecedents.remove(antecedent1);

        }

    }
    //根据类型查找
    public List<TeacherAntecedent> getmTeacherAntecedents(int type){
        // Returns null, not an empty list, when no entries exist yet; otherwise a new list,
        // possibly empty, of the entries whose Integer type equals the argument.
        if(mTeacherAntecedents==null){
            return null;
        }
        List<TeacherAntecedent> antecedents=new ArrayList<>();
        for(TeacherAntecedent antecedent:mTeacherAntecedents){
            if(antecedent.type.intValue()==type){
                antecedents.add(antecedent);
            }
        }
        return antecedents;
    }


    //更新老师的个人经历
    public void updateTeacherAntecedent(TeacherAntecedent antecedent){

        if(mTeacherAntecedents==null){
            addTeacherAntecedent(antecedent);
            return;
        }
        TeacherAntecedent antecedent1=null;
        for(TeacherAntecedent teacherAntecedent:mTeacherAntecedents){
            if(teacherAntecedent.antecedentId.equalsIgnoreCase(antecedent.antecedentId)){
                antecedent1=teacherAntecedent;
                break;
            }
        }

        if(antecedent1!=null){
            mTeacherAntecedents.remove(antecedent1);
        }

        // When no id matched, nothing was removed and this simply adds, so update also works as an
        // insert.
        addTeacherAntecedent(antecedent);
    }
}
