/*
 * Drives the share sheet end to end under Robolectric. A package is installed so that the sheet
 * offers two platform entries, and the test taps the first one. It follows the intent the sheet
 * starts into OtherShareActivity and waits for the success toast. It then starts
 * OtherShareActivity directly in "content" mode to check the SMS compose intent. One ShareBean
 * from ShareUtils feeds both paths, so the expected SMS body is built from that bean and not typed
 * in.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.melnetia.asm.bean.ShareBean;
import cn.com.melnetia.asm.share.BottomShareActivity;
import cn.com.melnetia.asm.share.OtherShareActivity;
import cn.com.melnetia.asm.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The share sheet lists the installed platforms, a platform share completes, and the SMS share composes a message. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareSheetSharesToWechatAndSmsShareComposesMessage() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering the package with the shadow package manager is what makes the sheet list
        // that platform. Without it the grid shows other entries and the await below never
        // matches.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // getDefaultShareBean needs only an Activity as context, and a built Activity that was
        // never created is enough.
        ShareBean bean = ShareUtils.getDefaultShareBean(Robolectric.buildActivity(android.app.Activity.class).get());
        BottomShareActivity sheet = Host.start(BottomShareActivity.createIntent(RuntimeEnvironment.getApplication(), bean));
        GridView grid = (GridView) sheet.findViewById(R.id.gv_share);
        // The grid fills after start, so the test polls until its labels are exactly these two, in
        // this order. Any extra or missing platform fails the equality.
        Host.await(() -> Host.texts(grid).equals(Arrays.asList(sheet.getString(R.string.str_weixin_friends), sheet.getString(R.string.str_friends))));

        // Position 0 is the first label checked above. The sheet closes itself and starts the
        // platform screen for a result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(sheet.isFinishing());
        Intent share = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(OtherShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("weixin", share.getStringExtra("sharetype"));
        assertEquals("https://app.regulation.example/fghb/index.jsp", share.getStringExtra("shareurl"));
        // Robolectric records started intents without running them, so the platform screen is
        // started here by hand.
        OtherShareActivity platform = Host.start(share);
        Host.await(platform::isFinishing);
        assertEquals(platform.getString(R.string.str_share_success),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        // With "content" as its last argument, the screen starts the SMS compose intent directly,
        // with no sheet before it.
        OtherShareActivity sms = Host.start(OtherShareActivity.createIntent(RuntimeEnvironment.getApplication(), bean, "content"));
        Intent compose = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertEquals("smsto:", compose.getDataString());
        // The body is the description followed directly by the URL, with no separator between
        // them.
        assertEquals(bean.getModeDesc() + bean.getModeUrl(), compose.getStringExtra("sms_body"));
    }
}
