/*
 * Drives the home page's mine tab end to end. After a login it selects the tab, finds the
 * MineFragment's view and waits for the account header to show the user's name and points. Each
 * menu entry is then clicked in turn and must start the screen paired with it by index. Logging
 * out must reset the header, hide the footer and clear the session token, after which the header
 * opens the login screen. The static login helper is also used by other test classes to reach a
 * logged-in state.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.com.melnetia.asm.main.homepage.HomePageActivity;
import cn.com.melnetia.asm.main.homepage.MineFragment;
import cn.com.melnetia.asm.start.AppUpdateActivity;
import cn.com.melnetia.asm.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab, logged in and out, its menu entries, the update check and logout. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Shared so NoticeTest and SettingsTest log in the same way; it only forwards to Host.login.
     */
    static void login(String phone, String password) {
        Host.login(phone, password);
    }

    @Test
    public void mineTabShowsUserOpensEachEntryChecksUpdateAndLogsOut() {
        login("13800000001", "abc123");
        HomePageActivity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(2).select();
        // The last MineFragment among the attached fragments wins. If none is attached, mine stays
        // null and the first findViewById below throws.
        View mine = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = f.getView();
        }
        // Copied into a final local so the lambdas below can capture it.
        final View tab = mine;
        TextView name = tab.findViewById(R.id.tv_account_header);
        Host.await(() -> "张三".equals(name.getText().toString()));
        assertEquals("积分： 100", ((TextView) tab.findViewById(R.id.tv_user_points)).getText().toString());
        while (Host.nextStarted(home) != null) ;

        // entries and screens are matched by index, so both arrays must keep the same length and
        // order; e.g. entries[0], the header image, must start a class ending in
        // ".AccountMessageActivity". The empty loop just above drains earlier started intents, so
        // only these clicks are seen.
        int[] entries = {R.id.iv_account_header, R.id.ll_exchange_document, R.id.ll_my_points, R.id.ll_my_recent_browser,
                R.id.ll_my_ask, R.id.ll_feedback, R.id.ll_document_trans, R.id.ll_update_record, R.id.ll_my_collection,
                R.id.ll_app_share2, R.id.ll_user_message, R.id.ll_update_check};
        String[] screens = {"AccountMessageActivity", "ExchangeRegulationActivity", "PointDetialActivity", "RecentBrowserActivity",
                "MyConsultaionListActivity", "FeedbackActivity", "DocumentTransListActivity", "UpdateRecordActivity",
                "RecentCollectionActivity", "WebMoocActivity", "UserMessageActivity", AppUpdateActivity.class.getSimpleName()};
        for (int i = 0; i < entries.length; i++) {
            tab.findViewById(entries[i]).performClick();
            // A one-element array lets the lambda store the intent it polled for the assertion
            // after the wait.
            final Intent[] started = new Intent[1];
            Host.await(() -> (started[0] = Host.nextStarted(home)) != null);
            // The dot prefix makes endsWith match the whole simple name, not just a tail of a
            // longer one. The actual class name is the failure message.
            assertTrue(started[0].getComponent().getClassName(), started[0].getComponent().getClassName().endsWith("." + screens[i]));
        }

        tab.findViewById(R.id.tv_account_exit).performClick();
        Host.await(() -> "未登录".equals(name.getText().toString()));
        assertEquals(View.GONE, tab.findViewById(R.id.rl_account_footer).getVisibility());
        assertEquals(null, UserSession.getToken());
        // Once logged out, the same header click must lead to the login screen instead of account
        // details.
        tab.findViewById(R.id.iv_account_header).performClick();
        final Intent[] login = new Intent[1];
        Host.await(() -> (login[0] = Host.nextStarted(home)) != null);
        assertTrue(login[0].getComponent().getClassName().endsWith(".RegLoginActivity"));
    }
}
