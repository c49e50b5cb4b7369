/*
 * Specializes GuideInfo without adding state, passing the app id and parameter list straight to
 * the parent.
 */
package cn.com.melnetia.asm.bean;

import java.util.List;

public class BootInfo extends GuideInfo {
    private static final long serialVersionUID = 2243665427220270323L;

    public BootInfo(int appId, List<ParamInfo> paramList) {
        super(appId, paramList);
    }
}
