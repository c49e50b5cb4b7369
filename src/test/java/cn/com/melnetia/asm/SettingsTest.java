/*
 * As a logged-in user, SettingsActivity must show the account footer. The update check must start
 * AppUpdateActivity for a non-forced update to version code 2 with its release notes. Share must
 * open WebMoocActivity. Logout must show the success toast and clear the session token. Each step
 * captures the next intent the page started, so the clicks must run in this order for each capture
 * to match its click.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.melnetia.asm.main.more.WebMoocActivity;
import cn.com.melnetia.asm.main.setting.SettingsActivity;
import cn.com.melnetia.asm.start.AppUpdateActivity;
import cn.com.melnetia.asm.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings; the update check offers the newer version, share opens the share page, logout ends the session. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsChecksUpdateOpensShareAndLogsOut() {
        MineTabTest.login("13800000001", "abc123");
        SettingsActivity page = Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_account_footer).getVisibility());

        page.findViewById(R.id.ll_update_check).performClick();
        final Intent[] update = new Intent[1];
        Host.await(() -> (update[0] = Host.nextStarted(page)) != null);
        assertEquals(AppUpdateActivity.class.getName(), update[0].getComponent().getClassName());
        // The default of true means a missing force flag fails the test, not only a true one.
        assertFalse(update[0].getBooleanExtra("apk_update_force_flag", true));
        assertEquals(2, update[0].getIntExtra("version_code", 0));
        assertEquals("修复已知问题\n优化法规阅读体验", update[0].getStringExtra("version_info"));

        page.findViewById(R.id.ll_app_share2).performClick();
        final Intent[] share = new Intent[1];
        Host.await(() -> (share[0] = Host.nextStarted(page)) != null);
        assertEquals(WebMoocActivity.class.getName(), share[0].getComponent().getClassName());

        page.findViewById(R.id.tv_account_exit).performClick();
        // Waits for the logout text specifically, since another toast may already be the latest.
        Host.await(() -> ShadowToast.getLatestToast() != null
                && "注销成功".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString()));
        assertNull(UserSession.getToken());
    }
}
