/*
 * Hosts a share action and closes itself when the action ends. createIntent packs a ShareBean and
 * a share type into extras. onCreate reads them back, makes this activity the listener on four
 * ShareSDK platforms and calls share() at once. share() either builds ShareParams for the chosen
 * platform or opens the SMS composer. The platform callbacks move to the UI thread through
 * runOnUiThread, dismiss the loading dialog and finish. A flag set 100 ms after creation lets
 * onResume close the screen when the user comes back from the share target.
 */
package cn.com.melnetia.asm.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.ShareBean;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.a.a.b;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;

@Route(path = "/ui/other_share")
public class OtherShareActivity extends Activity implements PlatformActionListener {

    /**
     * These platform handles are filled by initPlatforms, and share() picks one of them by
     * shareType.
     */
    private Platform wechatPlatform;
    private Platform circlePlatform;
    private Platform qzonePlatform;
    private Platform qqPlatform;

    private RelativeLayout rootLayout;
    private LoadingDialog loadingDialog;

    private String shareType;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String imageUrl;
    private String localImagePath;

    private Activity activity;

    /**
     * This stays false through the onResume that follows onCreate and is set by the runnable
     * posted at the end of onCreate. A later resume, such as returning from WeChat or QQ, then
     * finishes this activity.
     */
    private boolean delayPassed = false;

    /**
     * These extra keys must match the ones onCreate reads, spelling included ("iamgeUrl").
     * shareData must not be null.
     */
    public static Intent createIntent(Context context, ShareBean shareData, String shareType) {
        Intent intent = new Intent(context, OtherShareActivity.class);
        intent.putExtra("sharetype", shareType);
        intent.putExtra("sharetitle", shareData.getModeTitle());
        intent.putExtra("sharecontent", shareData.getModeDesc());
        intent.putExtra("shareurl", shareData.getModeUrl());
        intent.putExtra("iamgeUrl", shareData.getModePic());
        intent.putExtra("localImage", shareData.getModeLocalPic());
        return intent;
    }

    /**
     * Handles five types. weixin and circle put the link in setUrl, while qq and zone put it in
     * setTitleUrl. The image path and image URL are added only when they are non-null. content
     * goes to SMS instead of a platform. Any other value, including the "defalut" fallback from
     * onCreate, returns without sharing, so no listener callback follows.
     */
    private void share() {
        Platform.ShareParams sp;
        Platform platform;
        if (shareType.equals("weixin")) {
            sp = new Platform.ShareParams();
            sp.setTitle(shareTitle);
            sp.setText(shareContent);
            sp.setShareType(1);
            sp.setShareType(4);
            sp.setUrl(shareUrl);
            if (localImagePath != null) {
                sp.setImagePath(localImagePath);
            }
            if (imageUrl != null) {
                sp.setImageUrl(imageUrl);
            }
            platform = wechatPlatform;
        } else if (shareType.equals("circle")) {
            sp = new Platform.ShareParams();
            sp.setTitle(shareTitle);
            sp.setText(shareContent);
            sp.setShareType(1);
            sp.setShareType(4);
            sp.setUrl(shareUrl);
            if (localImagePath != null) {
                sp.setImagePath(localImagePath);
            }
            if (imageUrl != null) {
                sp.setImageUrl(imageUrl);
            }
            platform = circlePlatform;
        } else if (shareType.equals("qq")) {
            sp = new Platform.ShareParams();
            sp.setTitle(shareTitle);
            sp.setText(shareContent);
            if (localImagePath != null) {
                sp.setImagePath(localImagePath);
            }
            if (imageUrl != null) {
                sp.setImageUrl(imageUrl);
            }
            sp.setTitleUrl(shareUrl);
            platform = qqPlatform;
        } else if (shareType.equals("zone")) {
            sp = new Platform.ShareParams();
            sp.setTitle(shareTitle);
            sp.setText(shareContent);
            if (localImagePath != null) {
                sp.setImagePath(localImagePath);
            }
            if (imageUrl != null) {
                sp.setImageUrl(imageUrl);
            }
            sp.setTitleUrl(shareUrl);
            platform = qzonePlatform;
        } else if (shareType.equals("content")) {
            // "smsto:" with no number opens the SMS composer with no recipient. The body is the
            // content followed directly by the URL with no separator, and a null content shows up
            // as the text "null".
            Uri uri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
            String smsContent = shareContent + shareUrl;
            sendIntent.putExtra("sms_body", smsContent);
            // startActivity throws when no app handles ACTION_SENDTO; the exception is logged and
            // the activity stays open.
            try {
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            return;
        }
        // The outcome comes back through onComplete, onError or onCancel, because initPlatforms
        // registered this activity on each platform.
        platform.share(sp);
    }

    /**
     * Must run before share(), which reads these fields. The names passed to getPlatform are
     * ShareSDK platform names.
     */
    private void initPlatforms() {
        wechatPlatform = ShareSDK.getPlatform("Wechat");
        wechatPlatform.setPlatformActionListener(this);
        circlePlatform = ShareSDK.getPlatform("WechatMoments");
        circlePlatform.setPlatformActionListener(this);
        qzonePlatform = ShareSDK.getPlatform("QZone");
        qzonePlatform.setPlatformActionListener(this);
        qqPlatform = ShareSDK.getPlatform("QQ");
        qqPlatform.setPlatformActionListener(this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancel closes the screen with no toast. The dismiss sits in a try block so that an
        // error there still lets finish() run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> shareInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast uses the application context rather than this activity, which finishes
                // right after.
                ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), getString(R.string.str_share_success));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        activity = this;
        loadingDialog = new LoadingDialog(activity);

        shareType = getIntent().getStringExtra("sharetype");
        // A missing or empty type becomes "defalut", which matches no branch in share().
        if (shareType == null || shareType.equals("")) {
            shareType = "defalut";
        }
        shareTitle = getIntent().getStringExtra("sharetitle");
        shareContent = getIntent().getStringExtra("sharecontent");
        shareUrl = getIntent().getStringExtra("shareurl");

        imageUrl = getIntent().getStringExtra("iamgeUrl");
        localImagePath = getIntent().getStringExtra("localImage");

        // A missing or empty URL is replaced with a fixed default, so both the share params and
        // the SMS body get a link.
        if (shareUrl == null || shareUrl.equals("")) {
            shareUrl = "http://www.company.example";
        }

        rootLayout = (RelativeLayout) findViewById(R.id.ll_activity_bg);
        initPlatforms();
        // The share starts right after the platforms are set up; this screen has no other role.
        share();

        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayPassed = true;
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), getString(R.string.str_share_failed));
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        b.a(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.b(this);
        // Returning from the share target after the 100 ms mark closes the screen, even when no
        // listener callback has arrived.
        if (delayPassed){
            finish();
        }
    }
}
