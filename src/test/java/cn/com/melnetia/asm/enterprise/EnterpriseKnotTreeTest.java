/*
 * Uses Ent.knotTree to reach the '采购管理办法' folder, opens '第一条 采购原则' in the reader, and checks that
 * KnotUtil's HTML contains '公开透明' and that the reader window shows the title. Offline, restarting
 * the tree from a copy of its intent must still list '第二条 采购审批'.
 */
package cn.com.melnetia.asm.enterprise;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.main.enterprise.EnterpriseContentViewActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseRegulationKnotActivity;
import cn.com.melnetia.asm.main.util.KnotUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The enterprise knot tree lists a folder's documents, opens one in the reader and, offline, lists them from the store. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseKnotTreeTest {

    @Test
    public void knotTreeOpensDocumentAndListsStoredKnotsOffline() {
        EnterpriseRegulationKnotActivity tree = Ent.knotTree();
        Ent.tap(tree, "第一条 采购原则");
        EnterpriseContentViewActivity reader = Ent.follow(tree, EnterpriseContentViewActivity.class);
        // The body is checked through KnotUtil's static HTML content, not through the reader's
        // views.
        assertTrue(KnotUtil.getHtmlContent().contains("公开透明"));
        assertTrue(Host.texts(reader.getWindow().getDecorView()).contains("第一条 采购原则"));

        Ent.offline();
        // The copied intent reopens the same folder, so the offline rows must come from the store.
        EnterpriseRegulationKnotActivity stored = Host.start(new Intent(tree.getIntent()));
        Ent.row(stored, "第二条 采购审批", -1);
    }
}
