/*
 * Logs in, opens the home page and taps the first row of adapter type 102, which must start the
 * enterprise home. From there, '企业管理制度汇编' opens the chapter screen, which must show that title.
 * Offline, a freshly started enterprise home must still list the title.
 */
package cn.com.melnetia.asm.enterprise;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.main.enterprise.EnterpriseHomePageActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseRegulationChapterActivity;
import cn.com.melnetia.asm.main.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The enterprise home, opened from the discovery tab, lists the enterprise's titles, also from the store offline. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseHomeTest {

    @Test
    public void enterpriseHomeListsTitlesOnlineAndFromStoreOfflineAndOpensChapter() {
        Ent.login();
        HomePageActivity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        // The row is matched by adapter view type alone, not by its text.
        Ent.tapType(home, 102);
        EnterpriseHomePageActivity page = Ent.follow(home, EnterpriseHomePageActivity.class);
        Ent.tap(page, "企业管理制度汇编");
        EnterpriseRegulationChapterActivity chapter = Ent.follow(page, EnterpriseRegulationChapterActivity.class);
        assertTrue(Host.texts(chapter.getWindow().getDecorView()).contains("企业管理制度汇编"));

        Ent.offline();
        // Started after offline, so the title can only come from what the online visit left in the
        // store.
        EnterpriseHomePageActivity stored = Host.start(new Intent(RuntimeEnvironment.getApplication(), EnterpriseHomePageActivity.class));
        Ent.row(stored, "企业管理制度汇编", -1);
    }
}
