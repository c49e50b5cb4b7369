/*
 * Starts WebMoocActivity and checks its toolbar title is the app-share string. It then taps the
 * toolbar's more button. The next started activity must be the bottom share sheet, carrying a
 * ShareBean whose link and title describe the app's download page.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.com.melnetia.asm.bean.ShareBean;
import cn.com.melnetia.asm.main.more.WebMoocActivity;
import cn.com.melnetia.asm.share.BottomShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app share page opens the share sheet with the app's download page. */
@RunWith(RobolectricTestRunner.class)
public class AppSharePageTest {

    @Test
    public void appSharePageOpensShareSheetWithDownloadPage() {
        WebMoocActivity page = Host.start(new Intent(RuntimeEnvironment.getApplication(), WebMoocActivity.class));
        assertEquals(page.getString(R.string.str_app_share), ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
        page.findViewById(R.id.iv_toolbar_more).performClick();
        // Read right after the click with no wait, so the share sheet must be started
        // synchronously from the click handler.
        Intent sheet = Host.nextStarted(page);
        assertEquals(BottomShareActivity.class.getName(), sheet.getComponent().getClassName());
        // The bean travels as a Serializable extra under this key, so the test reads it back the
        // same way.
        ShareBean bean = (ShareBean) sheet.getSerializableExtra("ShareBean_");
        assertEquals("https://app.regulation.example/fghb/index.jsp", bean.getModeUrl());
        assertEquals("应用分享", bean.getModeTitle());
    }
}
