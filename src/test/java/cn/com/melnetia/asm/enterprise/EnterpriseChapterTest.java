/*
 * Logs in, then goes from enterprise home to the chapter list to the knot tree by tapping rows by
 * their text. It checks that the tree received the '采购管理办法' knot in its knot extra. It then goes
 * offline, restarts the chapter screen from a copy of its intent, and waits for the same folder
 * row to appear without network.
 */
package cn.com.melnetia.asm.enterprise;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.main.enterprise.EnterpriseHomePageActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseRegulationChapterActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseRegulationKnotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The enterprise chapter list shows the chapter's folders (offline: from the store) and opens one in the knot tree. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseChapterTest {

    @Test
    public void chapterListShowsFoldersOpensKnotTreeAndListsStoredFoldersOffline() {
        Ent.login();
        EnterpriseHomePageActivity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), EnterpriseHomePageActivity.class));
        Ent.tap(home, "企业管理制度汇编");
        EnterpriseRegulationChapterActivity chapter = Ent.follow(home, EnterpriseRegulationChapterActivity.class);
        Ent.tap(chapter, "采购管理办法");
        EnterpriseRegulationKnotActivity tree = Ent.follow(chapter, EnterpriseRegulationKnotActivity.class);
        // The extra must be a RegulationKnot whose title is the tapped folder's.
        assertEquals("采购管理办法", ((RegulationKnot) tree.getIntent().getSerializableExtra("knot")).title);

        Ent.offline();
        // A copy of the original intent reopens the same chapter, so the offline rows must come
        // from the store filled by the online visit.
        EnterpriseRegulationChapterActivity stored = Host.start(new Intent(chapter.getIntent()));
        Ent.row(stored, "采购管理办法", -1);
    }
}
