package cn.com.melnetia.asm.enterprise;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.main.enterprise.EnterpriseContentViewActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseHomePageActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseRegulationChapterActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseRegulationKnotActivity;
import cn.com.melnetia.asm.main.util.KnotUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job B15: the enterprise knot tree lists a folder's documents, opens one in the reader and, offline, lists them from the store. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseKnotTreeTest {

    @Test
    public void knotTreeOpensDocumentAndListsStoredKnotsOffline() {
        Ent.login();
        EnterpriseHomePageActivity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), EnterpriseHomePageActivity.class));
        Ent.tap(home, "企业管理制度汇编");
        EnterpriseRegulationChapterActivity chapter = Ent.follow(home, EnterpriseRegulationChapterActivity.class);
        Ent.tap(chapter, "采购管理办法");
        EnterpriseRegulationKnotActivity tree = Ent.follow(chapter, EnterpriseRegulationKnotActivity.class);
        Ent.tap(tree, "第一条 采购原则");
        EnterpriseContentViewActivity reader = Ent.follow(tree, EnterpriseContentViewActivity.class);
        assertTrue(KnotUtil.getToken().contains("公开透明"));
        assertTrue(Host.texts(reader.getWindow().getDecorView()).contains("第一条 采购原则"));

        Ent.offline();
        EnterpriseRegulationKnotActivity stored = Host.start(new Intent(tree.getIntent()));
        Ent.row(stored, "第二条 采购审批", -1);
    }
}
