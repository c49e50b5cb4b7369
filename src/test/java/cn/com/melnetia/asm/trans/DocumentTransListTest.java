/*
 * Logs in and opens the translation list by route. It checks the row order and a shown timestamp,
 * then taps one row for each review state. The pending row only raises a toast. The refused row
 * opens the edit screen with its bean. The approved row opens the reader on article 1062.
 */
package cn.com.melnetia.asm.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DocumentTransBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.main.html.ContentViewActivity;
import cn.com.melnetia.asm.main.trans.DocumentTransActivity;
import cn.com.melnetia.asm.main.util.KnotUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My document translations, each row by its review state. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTransListTest {

    @Test
    public void rowsOpenByReviewState() {
        Trans.login("13800000001", "abc123");
        ARouter.getInstance().build("/ui/document_trans_list").navigation();
        Activity list = Trans.follow(null);
        RecyclerView rows = list.findViewById(R.id.rv_document_trans);
        Host.await(() -> Host.texts(rows).contains("评标专家管理办法摘录"));
        // Texts are collected only after the await, once the list has loaded.
        List<String> texts = Host.texts(rows);
        // indexOf 0 means the draft's title is the first text in the list; the full text list is
        // the failure message.
        assertEquals(texts.toString(), 0, texts.indexOf("招标代理服务规范（草稿）"));
        assertTrue(texts.contains("2021-01-12 10:00:00"));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The toast appears asynchronously, so the latest toast is polled before its custom
        // toast_text view is read.
        Host.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请等待审核", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Trans.started waits for the next Intent started from the list; the refused row passes
        // its whole DocumentTransBean under data.
        Intent refused = Trans.started(list);
        assertEquals(DocumentTransActivity.class.getName(), refused.getComponent().getClassName());
        assertEquals("内容过短，请补充完整条文", ((DocumentTransBean) refused.getSerializableExtra("data")).reason);

        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A pending row starts nothing, so this Intent can only come from row 2.
        Intent reader = Trans.started(list);
        assertEquals(ContentViewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1062", ((RegulationKnot) reader.getSerializableExtra("PARAMS_KNOT")).articleId);
        // the reader shows the HTML handed over through KnotUtil
        assertTrue(KnotUtil.getHtmlContent().contains("本导则适用于本市全过程工程咨询服务"));
    }
}
