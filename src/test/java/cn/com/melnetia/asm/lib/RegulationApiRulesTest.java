/*
 * Calls two RegulationApi methods and turns their callbacks into a single value through answer:
 * one fetches an article page by id, and the other asks for a page past the end of the custom
 * documents.
 */
package cn.com.melnetia.asm.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.bean.RegPakage;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.RegulationApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the regulation API the library jobs rest on: an article is fetched by its id, and a page past the end
 * of the uploaded regulations still answers (with no rows), so the list's loading dialog can hide. */
@RunWith(RobolectricTestRunner.class)
public class RegulationApiRulesTest {

    /**
     * Maps the three ValueCallback2 outcomes onto one value: onComplete gives "login", a string
     * result gives an "error: " message, and an object result is passed through; the wait ends on
     * the first non-null value, so a null object result keeps it waiting.
     */
    private static Object answer(java.util.function.Consumer<ValueCallback2> call) {
        Object[] got = new Object[1];
        call.accept(new ValueCallback2() {
            @Override
            public void onComplete() {
                got[0] = "login";
            }

            @Override
            public void onResult(String message) {
                got[0] = "error: " + message;
            }

            @Override
            public void onResult(Object o) {
                got[0] = o;
            }
        });
        Host.await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void articleIdFetchesTheArticlePage() {
        // The answer is cast to String, since fetching by id hands the page's HTML to
        // onResult(Object).
        String html = (String) answer(cb -> RegulationApi.fetchResource("1002", cb));
        assertTrue(html, html.contains("在中华人民共和国境内进行招标投标活动"));
    }

    @Test
    public void pagePastTheEndAnswersWithNoRows() {
        // Logs in first, so the page request is made for the logged-in seed user.
        Lib.login();
        // Asks for page 5 with 10 rows per page, which lies past the uploaded documents.
        RegPakage page = (RegPakage) answer(cb -> RegulationApi.getCustomDocumentPage(RuntimeEnvironment.getApplication(), 5, 10, cb));
        // The list must be empty but present.
        assertEquals(0, page.list.size());
        // num still reads 2 on the empty page.
        assertEquals(2, page.num);
    }
}
