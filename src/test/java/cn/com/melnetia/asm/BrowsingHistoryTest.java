/*
 * Logs in and fetches one resource so that the reader records a view. It then opens browsing
 * history and waits for three titles. Deleting one row must drop it from the list and leave two
 * view rows for user id 1 in the backend. Tapping a regular row must open ContentViewActivity, and
 * an enterprise row EnterpriseContentViewActivity, each with the article id in PARAMS_KNOT.
 * Confirming must then clear everything, showing the no-data text and leaving no view rows. row
 * maps a title to an adapter position; views reads the backend.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.main.browser.RecentBrowserActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseContentViewActivity;
import cn.com.melnetia.asm.main.html.ContentViewActivity;
import cn.com.melnetia.asm.main.util.RegulationApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

/** Browsing history, delete one row, open a regular and an enterprise item, clear all. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingHistoryTest {

    @Test
    public void browsingHistoryDeletesOneOpensOneAndClearsAll() {
        Host.login("13800000001", "abc123");
        // Counts callbacks; the wait for exactly one ensures the fetch completed before history is
        // opened.
        final int[] read = new int[1];
        RegulationApi.fetchResource("1031", new FavouritesTest.Ignore() { // the reader's fetch records the view
            @Override
            public void onResult(Object page) {
                read[0]++;
            }
        });
        Host.await(() -> read[0] == 1);

        RecentBrowserActivity history = Host.start(new Intent(RuntimeEnvironment.getApplication(), RecentBrowserActivity.class));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rv_record);
        Host.await(() -> Host.texts(list).containsAll(Arrays.asList("第一章 总则", "第一条", "第一条 采购原则")));

        // The delete button inside the row's item view is clicked, not the row itself, so no
        // reader opens.
        list.findViewHolderForAdapterPosition(row(list, "第一条")).itemView.findViewById(R.id.btn_delete).performClick();
        // The size check keeps a still-empty or not yet rebound list from passing the "does not
        // contain" test.
        Host.await(() -> Host.texts(list).size() > 0 && !Host.texts(list).contains("第一条"));
        // After the delete, the backend must hold two view rows for user id 1.
        assertEquals(2, views().length);

        list.findViewHolderForAdapterPosition(row(list, "第一章 总则")).itemView.performClick();
        final Intent[] reader = new Intent[1];
        Host.await(() -> (reader[0] = Host.nextStarted(history)) != null);
        assertEquals(ContentViewActivity.class.getName(), reader[0].getComponent().getClassName());
        assertEquals("1011", ((RegulationKnot) reader[0].getSerializableExtra("PARAMS_KNOT")).articleId);

        list.findViewHolderForAdapterPosition(row(list, "第一条 采购原则")).itemView.performClick();
        // The reader holder is reused; each wait takes the next started intent, so this one sees
        // the enterprise reader rather than the first reader.
        Host.await(() -> (reader[0] = Host.nextStarted(history)) != null);
        assertEquals(EnterpriseContentViewActivity.class.getName(), reader[0].getComponent().getClassName());
        assertEquals("2001", ((RegulationKnot) reader[0].getSerializableExtra("PARAMS_KNOT")).articleId);

        history.findViewById(R.id.tv_confirm).performClick();
        // The emptied list shows a row with the no-data text, which is why the check looks for
        // that string instead of zero items.
        Host.await(() -> Host.texts(list).contains(history.getString(R.string.str_no_datum)));
        assertEquals(0, views().length);
    }

    /**
     * Returns the first adapter position whose bean title equals the given one, or -1. With -1,
     * findViewHolderForAdapterPosition yields null and the click fails. Every row's object is cast
     * to RegulationSearchResult, so each row must hold one.
     */
    private static int row(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (title.equals(((RegulationSearchResult) ((DataAdapter) list.getAdapter()).getItems().get(i).object).title)) {
                return i;
            }
        }
        return -1;
    }

    private static Object[] views() {
        // Keeps only rows whose user_id is "1" and returns them as an array, so callers compare
        // its length.
        return HostApplication.backend().rows("views").stream().filter(v -> "1".equals(v.get("user_id"))).toArray();
    }
}
