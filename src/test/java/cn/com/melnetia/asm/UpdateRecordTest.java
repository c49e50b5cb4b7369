/*
 * Opens the update records screen and waits for four known entries. It checks that the newest
 * entry is listed first, taps it, and checks that the reader is started. The HTML for that record
 * is then cached locally under key "1001".
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.main.html.ContentViewActivity;
import cn.com.melnetia.asm.main.more.UpdateRecordActivity;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The update records list, newest first, opening a record in the reader. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRecordTest {

    @Test
    public void updateRecordsListOpensArticleInReader() {
        UpdateRecordActivity page = Host.start(new Intent(RuntimeEnvironment.getApplication(), UpdateRecordActivity.class));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_record);
        // containsAll ignores order; only the first position is checked below.
        Host.await(() -> Host.texts(list).containsAll(Arrays.asList("第一条 立法目的", "修订", "第一条", "二、合理调整招标投标时间")));
        assertEquals("第一条 立法目的", Host.texts(list).get(0));

        // Tapping the first record's item view opens the reader.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        final Intent[] reader = new Intent[1];
        // The reader is started after the tap has been processed, so the started intent is polled
        // for.
        Host.await(() -> (reader[0] = Host.nextStarted(page)) != null);
        assertEquals(ContentViewActivity.class.getName(), reader[0].getComponent().getClassName());
        // The tap stores the article's HTML locally under key "1001", and queryActiveHtmlCache
        // reads it back.
        assertTrue(RegulationRepository.queryActiveHtmlCache("1001").get(0).articleContent.contains("立法目的"));
    }
}
