/*
 * Holds the title, description, link url, remote picture and local picture used when sharing. All
 * five are private Strings reached only through getters and setters. Every field starts null, and
 * nothing here checks that any of them is filled.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

/**
* Description 分享模式JavaBean  分享时所需要的一些具体属性数据的封装
*/
public class ShareBean implements Serializable{

    private static final long serialVersionUID = 3922702858864583473L;
    private String modeTitle;
    private String modeDesc;
    private String modeUrl;
    private String modePic;
    private String modeLocalPic;

    public String getModeDesc() {
        return modeDesc;
    }

    public String getModeLocalPic() {
        return modeLocalPic;
    }

    public String getModePic() {
        return modePic;
    }

    public String getModeTitle() {
        return modeTitle;
    }

    public String getModeUrl() {
        return modeUrl;
    }

    public void setModeDesc(String desc) {
        modeDesc = desc;
    }

    public void setModeLocalPic(String localPic) {
        modeLocalPic = localPic;
    }

    /**
     * Stores the remote image address passed as imgUrl; the local picture is set through
     * setModeLocalPic instead.
     */
    public void setModePic(String imgUrl) {
        modePic = imgUrl;
    }

    public void setModeTitle(String title) {
        modeTitle = title;
    }

    public void setModeUrl(String url) {
        modeUrl = url;
    }
}
