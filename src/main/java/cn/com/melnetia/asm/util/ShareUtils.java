/*
 * Builds ShareBean values for sharing, filling each empty field with a fixed default, and opens
 * OtherShareActivity with one of them.
 */
package cn.com.melnetia.asm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.melnetia.asm.bean.ShareBean;
import cn.com.melnetia.asm.share.OtherShareActivity;

public class ShareUtils {

    /**
     * Returns the same fixed title, description, page address and image address on every call.
     */
    public static ShareBean getDefaultShareBean(Activity context) {
        ShareBean shareBean = new ShareBean();
        shareBean.setModeTitle("应用分享");
        shareBean.setModeDesc("法规汇编APP欢迎下载使用、分享，永远为您免费！");
        shareBean.setModeUrl("https://app.regulation.example/fghb/index.jsp");
        shareBean.setModePic("https://app.regulation.example/fghb/image/download_qcode.png");
        return shareBean;
    }

    public static ShareBean buildShareBean(Context context,String title,String desc,String url,String imageUrl) {
        ShareBean shareBean = new ShareBean();
        shareBean.setModeTitle(TextUtils.isEmpty(title)? "欢迎使用法规汇编":title);
        // A description that is empty or contains the text "null" anywhere, such as "price: null",
        // is replaced by the default.
        shareBean.setModeDesc(TextUtils.isEmpty(desc) || desc.contains("null")? "法规汇编":desc);

        shareBean.setModeUrl(TextUtils.isEmpty(url)?"https://app.regulation.example/fghb/android.jsp":url);
        shareBean.setModePic(TextUtils.isEmpty(imageUrl)?"https://app.regulation.example/fghb/image/57x57.png":imageUrl);
        return shareBean;
    }

    public static void startShare(Activity context, String title, ShareBean shareBean) {
        Intent intent = OtherShareActivity.createIntent(context, shareBean,title);
        // Starts with request code 1, so the caller's onActivityResult sees that code when the
        // share screen returns.
        context.startActivityForResult(intent,1);
    }
}
