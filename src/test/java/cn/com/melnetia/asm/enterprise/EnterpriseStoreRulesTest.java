/*
 * Saves three one-item title lists in turn through RegulationRepository and then reads the store
 * back. A status "0" title and status "8" titles must live side by side. A second save of status
 * "8" titles must replace the first one rather than being added next to it.
 */
package cn.com.melnetia.asm.enterprise;

import static org.junit.Assert.assertEquals;

import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The store rule the enterprise home rests on: regular and enterprise titles are kept apart, each replaced only by its own kind. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseStoreRulesTest {

    @Test
    public void savingOneKindOfTitlesKeepsTheOther() {
        RegulationRepository.saveHomePages(Arrays.asList(new RegulationHomePageBean(null, "2", "", "工程建设", null, "0")));
        RegulationRepository.saveHomePages(Arrays.asList(new RegulationHomePageBean(null, "201", "", "企业管理制度汇编", null, "8")));
        RegulationRepository.saveHomePages(Arrays.asList(new RegulationHomePageBean(null, "201", "", "企业管理制度汇编（修订）", null, "8")));
        // The status "0" title is still the first active home page after two saves of status "8"
        // titles, so saving one kind never clears the other.
        assertEquals("工程建设", RegulationRepository.queryActiveHomePages().get(0).title);
        // Exactly one status "8" row remains after id "201" was saved twice, and the next line
        // checks that it is the later, revised title.
        assertEquals(1, RegulationRepository.queryHomePagesByStatus("8").size());
        assertEquals("企业管理制度汇编（修订）", RegulationRepository.queryHomePagesByStatus("8").get(0).title);
    }
}
