/*
 * Pairs a version number with a list of ParamInfo entries; the constructor stores the list
 * reference as given, without copying it.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;
import java.util.List;

public class GuideInfo implements Serializable{
    private static final long serialVersionUID = 5933554977922072882L;
    public int version;
    public List<ParamInfo> params;

    public GuideInfo(int version, List<ParamInfo> params) {
        this.version = version;
        this.params = params;
    }
}
