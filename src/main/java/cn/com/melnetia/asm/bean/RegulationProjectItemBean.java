package cn.com.melnetia.asm.bean;

import java.io.Serializable;

/**
 * Display item with name, desc, a network url and a local resource id in res.
 */
public class RegulationProjectItemBean implements Serializable{
    private static final long serialVersionUID = -427442863105221131L;
    public String url;  // 网络路径
    public String name;
    public String desc;
    public int res;  // 本地资源id
    /**
     * Fields the builder never set stay null, and res stays 0.
     */
    public RegulationProjectItemBean(Builder builder) {
        this.url = builder.url;
        this.name = builder.name;
        this.desc = builder.desc;
        this.res = builder.res;
    }
    public static class Builder{
        public String url;
        public String name;
        public String desc;
        public int res;

        public Builder url(String url){
            this.url = url;
            return this;
        }
        public Builder name(String name){
            this.name = name;
            return this;
        }
        public Builder desc(String desc){
            this.desc = desc;
            return this;
        }
        public Builder res(int res){
            this.res = res;
            return this;
        }

        public RegulationProjectItemBean builder(){
            return new RegulationProjectItemBean(this);
        }
    }
}
