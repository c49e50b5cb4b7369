/*
 * Logs in, opens the translation list by route and opens its second row, a refused translation.
 * The edit screen must show the refusal reason and the title. The row is then deleted through the
 * toolbar menu and the confirmation dialog, and afterwards the backend's translations table must
 * hold no row with id 3.
 */
package cn.com.melnetia.asm.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.HostApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.trans.DocumentTransActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Delete a refused document translation from its edit screen. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTransDeleteTest {

    @Test
    public void refusedDocumentShowsReasonAndIsDeleted() {
        Trans.login("13800000001", "abc123");
        ARouter.getInstance().build("/ui/document_trans_list").navigation();
        Activity list = Trans.follow(null);
        RecyclerView rows = list.findViewById(R.id.rv_document_trans);
        Host.await(() -> Host.texts(rows).contains("评标专家管理办法摘录"));
        // The await above ensures the rows are loaded before holder 1, the refused entry, is
        // fetched and clicked.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        DocumentTransActivity edit = Trans.follow(list);
        assertTrue(Host.texts(edit.findViewById(R.id.ll_reason)).contains("内容过短，请补充完整条文"));
        assertEquals("评标专家管理办法摘录", Host.texts(edit.findViewById(R.id.et_document_title)).get(0));

        edit.findViewById(R.id.iv_toolbar_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.popListView);
        // Clicks item 1 through the ListView so its item click listener runs; that item must lead
        // to the delete confirmation.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        // The confirmation is the latest dialog, and its button is found by its shown text.
        Trans.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The screen finishing marks the delete as done, so the backend table can be read right
        // after.
        Host.await(edit::isFinishing);
        for (Map<String, String> row : HostApplication.backend().rows("translations")) {
            assertTrue(!"3".equals(row.get("id")));
        }
    }
}
