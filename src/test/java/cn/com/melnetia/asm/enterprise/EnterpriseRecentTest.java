/*
 * Logs in, starts the home page, taps an enterprise document listed on it and follows the
 * navigation to the enterprise reader. It then checks which knot the reader was handed and the
 * HTML that KnotUtil holds.
 */
package cn.com.melnetia.asm.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.main.enterprise.EnterpriseContentViewActivity;
import cn.com.melnetia.asm.main.homepage.HomePageActivity;
import cn.com.melnetia.asm.main.util.KnotUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The discovery tab lists the enterprise's recent documents and opens one in the enterprise reader. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseRecentTest {

    @Test
    public void discoveryListsRecentEnterpriseDocumentsAndOpensOne() {
        Ent.login();
        HomePageActivity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        Ent.tap(home, "第二条 采购审批");
        EnterpriseContentViewActivity reader = Ent.follow(home, EnterpriseContentViewActivity.class);
        // The reader receives the whole knot, serialized under PARAMS_KNOT, and its articleId must
        // be 2002, the document that was tapped.
        assertEquals("2002", ((RegulationKnot) reader.getIntent().getSerializableExtra("PARAMS_KNOT")).articleId);
        // The article body is checked through KnotUtil's static getter, not through the web view.
        assertTrue(KnotUtil.getHtmlContent().contains("单笔采购金额"));
    }
}
