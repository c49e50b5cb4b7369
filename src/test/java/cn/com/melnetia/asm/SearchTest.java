/*
 * Drives RegulationMoreActivity as a logged-in user. It covers keyword searches, a category filter
 * that narrows results and then widens them again, the history overlay with delete-one and
 * clear-all, and opening a result. The opened reader must receive the keyword and the
 * RegulationKnot. Finally a title containing an ampersand is added to the test backend, and
 * searching part of it must match that row but not a similar title. All searches go through find,
 * which sets the toolbar text and fires the search editor action.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.main.html.ContentViewActivity;
import cn.com.melnetia.asm.main.search.RegulationMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Search with the category filter and the keyword history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchFiltersByCategoryKeepsHistoryAndOpensResultWithKeyword() {
        Host.login("13800000001", "abc123");
        RegulationMoreActivity search = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegulationMoreActivity.class)
                .putExtra("region", "SORT_DEFAULT"));
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_regulation_result);
        RecyclerView history = (RecyclerView) search.findViewById(R.id.rv_search_history);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the screen's own first search, 200 ms after its start

        find(search, "第二条");
        // Both an article titled with a heading and the bare title must appear before filtering.
        Host.await(() -> Host.texts(results).containsAll(Arrays.asList("第二条 适用范围", "第二条")));
        // Opens the sort menu. Picking the first category must then drop the bare title while
        // keeping the titled article.
        search.findViewById(R.id.rl_sort_general).performClick();
        search.findViewById(R.id.rl_sort_genernal_impl_hammer).performClick(); // first category only
        Host.await(() -> !Host.texts(results).contains("第二条") && Host.texts(results).contains("第二条 适用范围"));
        find(search, "总则"); // none in the first category
        // An empty result shows the no-data string as a row, so texts contains it.
        Host.await(() -> Host.texts(results).contains(search.getString(R.string.str_no_datum)));
        search.findViewById(R.id.rl_sort_general).performClick();
        search.findViewById(R.id.rl_sort_general_impl_default).performClick(); // all categories
        // Back on all categories, the last keyword's results return.
        Host.await(() -> Host.texts(results).contains("第一章 总则"));

        search.findViewById(R.id.et_toolbar_edit).performClick(); // the history overlay
        // Both keywords searched so far are in the history overlay.
        Host.await(() -> Host.texts(history).containsAll(Arrays.asList("总则", "第二条")));
        // Newest entries come first: the list is ["总则", "第二条"], so removing position 1 leaves only
        // "总则".
        history.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_search_x).performClick();
        Host.await(() -> Host.texts(history).equals(Collections.singletonList("总则")));
        search.findViewById(R.id.tv_search_clear_all).performClick();
        Host.await(() -> history.getAdapter().getItemCount() == 0);

        // The search button reruns the text still in the box, "总则", so the reader must get that
        // keyword.
        search.findViewById(R.id.tv_toolbar_search).performClick();
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        final Intent[] reader = new Intent[1];
        Host.await(() -> (reader[0] = Host.nextStarted(search)) != null);
        assertEquals(ContentViewActivity.class.getName(), reader[0].getComponent().getClassName());
        assertEquals("总则", reader[0].getStringExtra("PARAMS_KEYWORD"));
        assertEquals("1011", ((RegulationKnot) reader[0].getSerializableExtra("PARAMS_KNOT")).articleId);

        // A keyword with an ampersand is searched whole.
        HostApplication.backend().add("knots", "fatherId", "111", "isArticle", "1", "title", "附件 保修书&示范条款");
        find(search, "保修书&示范");
        Host.await(() -> Host.texts(results).contains("附件 保修书&示范条款"));
        // A title sharing the other words but lacking the ampersand phrase must not match.
        assertFalse(Host.texts(results).contains("附件 质量保修书示范文本"));
    }

    /**
     * Search runs through the editor action, as the keyboard's search key would, not through a
     * button.
     */
    private static void find(RegulationMoreActivity search, String keyword) {
        EditText edit = (EditText) search.findViewById(R.id.et_toolbar_edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

}
