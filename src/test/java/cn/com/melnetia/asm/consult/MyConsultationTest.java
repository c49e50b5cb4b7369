/*
 * Logs in the first seed user, opens their consultation list and waits for '框架协议采购的适用情形' to show,
 * while '邀请招标需要审批吗' must not show. Tapping row 0 must ask for ConsultaionDetialActivity with the
 * extra manager set to 1 and data holding a ConsultationBean with id 2.
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.main.consultation.MyConsultaionListActivity;
import cn.com.melnetia.asm.main.consultationdetial.ConsultaionDetialActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My consultations; a row opens the detail as its manager. */
@RunWith(RobolectricTestRunner.class)
public class MyConsultationTest {

    @Test
    public void listsOnlyTheUsersOwnAndOpensOneAsManager() {
        Consult.login("13800000001", "abc123");
        MyConsultaionListActivity mine = Consult.open(ARouter.getInstance().build("/ui/my_consultation"));
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.rv_consultations);
        Host.await(() -> Consult.texts(list).contains("框架协议采购的适用情形"));
        // Checked after the wait, so the list has loaded and a missing row means it was filtered
        // out rather than not yet fetched.
        assertFalse(Consult.texts(list).contains("邀请招标需要审批吗"));

        Consult.item(list, 0).performClick();
        Intent detail = Consult.next(mine);
        assertEquals(ConsultaionDetialActivity.class.getName(), detail.getComponent().getClassName());
        // Default 0 is passed, so a missing manager extra fails the check instead of passing as 1.
        assertEquals(1, detail.getIntExtra("manager", 0));
        // The bean's id is a Long, so the expected value is boxed with Long.valueOf; an Integer 2
        // would not equal it.
        assertEquals(Long.valueOf(2), ((ConsultationBean) detail.getSerializableExtra("data")).id);
    }
}
