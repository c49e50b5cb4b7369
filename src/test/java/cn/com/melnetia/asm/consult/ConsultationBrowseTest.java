/*
 * Opens the "more consultations" screen with no filters and checks paging. It then checks that a
 * keyword search is saved to history and that the section filter and the tag filter work, the tag
 * filter leaving the list empty. Starting a new consultation as a guest leads to login. Finally it
 * inserts a section and a tag the server doesn't list into the local database and reopens the
 * screen to see both dropped. open waits until both filter grids have items, because they load
 * after start and later clicks index into them.
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.SectionBean;
import cn.com.melnetia.asm.bean.TagBean;
import cn.com.melnetia.asm.data.history.SearchBean;
import cn.com.melnetia.asm.database.SearchHistoryHelper;
import cn.com.melnetia.asm.main.consultation.ConsultationMoreActivity;
import cn.com.melnetia.asm.main.register.RegLoginActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Browse and search all consultations, with keyword history, section and tag filters. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationBrowseTest {

    /**
     * These are the subjects of the two seeded consultations.
     */
    private static final String FIRST = "邀请招标需要审批吗";
    private static final String SECOND = "框架协议采购的适用情形";

    private static ConsultationMoreActivity open() {
        ConsultationMoreActivity screen = Consult.open(ARouter.getInstance().build("/ui/regulation_consultation_more")
                .withString("tag", "").withString("section_id", "").withString("subject", ""));
        GridView sections = (GridView) screen.findViewById(R.id.gv_section);
        GridView tags = (GridView) screen.findViewById(R.id.gv_score);
        Host.await(() -> sections.getCount() > 0 && tags.getCount() > 0);
        return screen;
    }

    @Test
    public void pagesSearchesWithHistoryFiltersBySectionAndTagAndDropsFiltersTheServerNoLongerLists() {
        Consult.addPastConsultations();
        ConsultationMoreActivity screen = open();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_consultations);
        Host.await(() -> Consult.texts(list).contains(FIRST) && Consult.texts(list).contains(SECOND));
        // With eleven consultations, the oldest isn't on the first page of ten.
        assertFalse(Consult.texts(list).contains("往期咨询1"));
        // Scrolling to the last item makes the list load the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.await(() -> Consult.texts(list).contains("往期咨询1"));

        EditText search = (EditText) screen.findViewById(R.id.et_toolbar_edit);
        search.setText("框架");
        // The search action applies the keyword and saves it as the newest history entry.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> !Consult.texts(list).contains(FIRST));
        assertTrue(Consult.texts(list).contains(SECOND));
        List<SearchBean> history = SearchHistoryHelper.getSavedSearches(RuntimeEnvironment.getApplication());
        assertEquals("框架", history.get(0).keyword);

        // The keyword is cleared so that the section filter applies on its own.
        search.setText("");
        screen.findViewById(R.id.rl_search_section).performClick();
        GridView sections = (GridView) screen.findViewById(R.id.gv_section);
        assertEquals(3, sections.getCount());
        // The view is null because only the position matters: position 1 selects the section, and
        // the select button below applies it.
        sections.performItemClick(null, 1, 1);
        screen.findViewById(R.id.tv_sort_section_select).performClick();
        Host.await(() -> Consult.texts(list).contains(FIRST));
        // The chosen section holds FIRST but not SECOND.
        assertFalse(Consult.texts(list).contains(SECOND));
        assertEquals("招标投标", ((TextView) screen.findViewById(R.id.tv_search_section)).getText().toString());

        screen.findViewById(R.id.rl_search_tag).performClick();
        ((GridView) screen.findViewById(R.id.gv_score)).performItemClick(null, 1, 1);
        screen.findViewById(R.id.tv_sort_score_select).performClick();
        // The tag at position 1, combined with the section still selected, matches nothing, so the
        // list shows only the "no data" item.
        Host.await(() -> Consult.texts(list).contains(screen.getString(R.string.str_no_datum)));
        assertEquals("采购", ((TextView) screen.findViewById(R.id.tv_search_tag)).getText().toString());

        screen.findViewById(R.id.tv_consultation_new).performClick();
        // No one is logged in here, so starting a new consultation leads to login.
        assertEquals(RegLoginActivity.class.getName(), Consult.next(screen).getComponent().getClassName());

        // Sections and tags the server no longer lists leave the filter panels on the next visit.
        NewArchitectureApplication.getDaoSession().getSectionBeanDao().insert(new SectionBean("旧版块", 9, 0));
        // This tag and the section inserted just before it exist only locally. After the screen
        // reloads its filters, the counts stay at three sections and four tags.
        TagBean oldTag = new TagBean();
        oldTag.tag_name = "旧标签";
        NewArchitectureApplication.getDaoSession().getTagBeanDao().insert(oldTag);
        ConsultationMoreActivity again = open();
        assertEquals(3, ((GridView) again.findViewById(R.id.gv_section)).getCount());
        assertEquals(4, ((GridView) again.findViewById(R.id.gv_score)).getCount());
    }
}
