/*
 * Starts the chapter list for category "3" directly and taps a law by its title. It then checks
 * that the started Intent targets the knot tree and carries the serialized knot of that law, with
 * chapter id 111.
 */
package cn.com.melnetia.asm.lib;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.main.chapter.RegulationChapterActivity;
import cn.com.melnetia.asm.main.knot.RegulationKnotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A category's chapter list opens a folder in the knot tree. */
@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

    @Test
    public void categoryListsItsLawsAndAFolderOpensTheKnotTree() {
        RegulationChapterActivity chapter = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegulationChapterActivity.class)
                .putExtra("chapterid", "3"));
        RecyclerView rv = (RecyclerView) chapter.findViewById(R.id.rv_chapter);
        // Lib.tap waits until a row with this title is attached, so no separate wait for the
        // list's fetch is needed.
        Lib.tap(rv, "建设工程质量管理条例");
        Intent knotPage = Lib.next(chapter);
        assertEquals(RegulationKnotActivity.class.getName(), knotPage.getComponent().getClassName());
        // The tapped row's knot travels under the "knot" extra, and its chapterId must be 111.
        assertEquals("111", ((RegulationKnot) knotPage.getSerializableExtra("knot")).chapterId);
    }
}
