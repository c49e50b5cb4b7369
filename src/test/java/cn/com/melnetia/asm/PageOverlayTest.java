/*
 * Searching with a query matching 16 results across two pages, a scroll must start
 * RecyclerWindowService with operation 100 carrying the current and total page. Stopping the
 * scroll must start it with operation 101. The service is then driven directly with those two
 * intents, and the overlay is read from the window manager shadow: "[2/2]" while shown, empty
 * after hiding. started keeps every started service intent in the services field across calls.
 * getNextStartedService consumes the queue, so an intent drained while waiting for one operation
 * stays available for the next.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.melnetia.asm.main.search.RegulationMoreActivity;
import cn.com.melnetia.asm.record.RecyclerWindowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The page-number overlay while scrolling search results. */
@RunWith(RobolectricTestRunner.class)
public class PageOverlayTest {

    @Test
    public void scrollingResultsShowsPageNumberOverlayAndIdleRemovesIt() {
        RegulationMoreActivity search = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegulationMoreActivity.class)
                .putExtra("region", "SORT_DEFAULT"));
        EditText edit = (EditText) search.findViewById(R.id.et_toolbar_edit);
        edit.setText("。"); // every regular article: 16 results, two pages
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_regulation_result);
        Host.await(() -> results.getAdapter().getItemCount() == 16);

        // Jumping to the last position and settling puts the list on page 2 before the short
        // scroll begins.
        results.scrollToPosition(15);
        Host.settle(100);
        results.smoothScrollBy(0, -40); // a short scroll that stays on the last page
        // Waits for the show request the scroll starts.
        Intent show = started(100);
        assertEquals(2, show.getIntExtra("current_page", 0));
        assertEquals(2, show.getIntExtra("total_page", 0));
        // Ending the scroll is what must produce the hide request, operation 101.
        results.stopScroll();
        Intent hide = started(101);

        // create then startCommand with flags 0 and startId 1 delivers the show intent. The hide
        // intent later uses startId 2 on the same instance.
        ServiceController<RecyclerWindowService> service = Robolectric.buildService(RecyclerWindowService.class, show).create()
                .startCommand(0, 1);
        Host.settle(50);
        WindowManager windows = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        // overlay returns a list, so one overlay showing "2/2" prints as "[2/2]".
        assertEquals("[2/2]", overlay(windows).toString());
        service.withIntent(hide).startCommand(0, 2);
        Host.settle(50);
        assertTrue(overlay(windows).isEmpty());
    }

    /**
     * Collects the tv_progress text of every view added to the window manager. Views without that
     * id are skipped, so unrelated windows never count.
     */
    private static List<String> overlay(WindowManager windows) {
        List<String> shown = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view.findViewById(R.id.tv_progress) != null) {
                shown.add(((TextView) view.findViewById(R.id.tv_progress)).getText().toString());
            }
        }
        return shown;
    }

    /**
     * Lives on the instance, so intents drained in one started call remain searchable in later
     * calls.
     */
    private final List<Intent> services = new ArrayList<>();

    private Intent started(int operation) {
        final Intent[] found = new Intent[1];
        Host.await(() -> {
            Intent next;
            // Moves every queued started service into services before matching.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                services.add(next);
            }
            for (Intent intent : services) {
                // Matches by target class name and the operation extra, which reads 0 when absent.
                // The last matching intent is kept.
                if (RecyclerWindowService.class.getName().equals(intent.getComponent().getClassName())
                        && intent.getIntExtra("operation", 0) == operation) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
