/*
 * Calls SearchHistoryHelper directly and switches users through as, which writes or removes
 * user_token in ACache and refreshes UserSession. History written logged out, under token-a and
 * under token-b must stay separate. Normal searches are kept apart from saved searches. Deleting
 * and clearing under token-a touch only that user's normal list, leaving the saved entry and
 * token-b's list intact.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.com.melnetia.asm.data.history.SearchBean;
import cn.com.melnetia.asm.database.SearchHistoryHelper;
import cn.com.melnetia.asm.util.UserSession;
import cn.com.openlibrary.asimplecache.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The search history store behind the regulation search (and the consultation search): kept per user and per type; delete one, clear all. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryStoreTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void historyIsKeptPerUserAndTypeWithDeleteOneAndClearAll() {
        SearchHistoryHelper.addSearch(app, "公告"); // logged out
        // keywords prints the list, so a single stored keyword reads as "[keyword]".
        assertEquals("[公告]", keywords(SearchHistoryHelper.getSearches(app)));

        as("token-a");
        SearchHistoryHelper.addSearch(app, "招标");
        SearchHistoryHelper.addSearch(app, "投标");
        SearchHistoryHelper.addSavedSearch(app, "招标");
        // The saved search is not counted among normal searches: 2, not 3.
        assertEquals(2, SearchHistoryHelper.getSearches(app).size());
        as("token-b");
        SearchHistoryHelper.addSearch(app, "招标");
        as("token-a");
        // Removes the keyword only from token-a's normal list; token-b and the saved list keep it.
        SearchHistoryHelper.deleteSearch(app, "招标");
        assertEquals("[投标]", keywords(SearchHistoryHelper.getSearches(app)));
        assertEquals("[招标]", keywords(SearchHistoryHelper.getSavedSearches(app)));
        SearchHistoryHelper.clearSearches(app);
        assertEquals("[]", keywords(SearchHistoryHelper.getSearches(app)));
        assertEquals("[招标]", keywords(SearchHistoryHelper.getSavedSearches(app)));
        as("token-b");
        assertEquals("[招标]", keywords(SearchHistoryHelper.getSearches(app)));
        // Back to logged out, only the entry written before any token is seen.
        as(null);
        assertEquals("[公告]", keywords(SearchHistoryHelper.getSearches(app)));
    }

    /**
     * null removes the token, meaning logged out. The refresh afterwards makes UserSession pick up
     * the change.
     */
    private void as(String token) {
        if (token == null) {
            ACache.get(app).remove("user_token");
        } else {
            ACache.get(app).put("user_token", token);
        }
        UserSession.refresh();
    }

    private static String keywords(List<SearchBean> beans) {
        List<String> out = new ArrayList<>();
        for (SearchBean bean : beans) {
            out.add(bean.keyword);
        }
        return out.toString();
    }
}
