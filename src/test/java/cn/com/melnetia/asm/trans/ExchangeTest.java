/*
 * Calls InteractionApi.exchangeRegulation for a regular article and an enterprise article, and on
 * each success opens the exchange screen with the reader's extras. openKept then waits for the
 * screen to write the article's HTML into the session's cache root. It taps the first row and
 * checks that the reader Intent points at that file. The test ends by checking the user's point
 * balance and the backend's points ledger.
 */
package cn.com.melnetia.asm.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.HostApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.enterprise.EnterpriseContentViewActivity;
import cn.com.melnetia.asm.main.html.ContentViewActivity;
import cn.com.melnetia.asm.main.util.InteractionApi;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * Exchanging a regular and an enterprise document for points, as the readers call
 * InteractionApi.exchangeRegulation and then open the exchange screen; each is kept under its own name and
 * opens in its own reader.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    /** Exchanges as the reader does and, on success, opens the exchange screen with the reader's extras. */
    private static Activity exchange(String articleId, String enterpriseId, int activity, int activityId, int activityPoints) {
        // The callback's onResult(String) is the failure path and throws with its message;
        // onResult(Object) is the success path and navigates.
        InteractionApi.exchangeRegulation(articleId, enterpriseId, activity, activityId, activityPoints, new ValueCallback2() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object o) {
                // data carries the article id, and ENTERPRISE the enterprise id, which is empty
                // for a regular article.
                ARouter.getInstance().build("/ui/exchange_document").withString("data", articleId)
                        .withString("ENTERPRISE", enterpriseId).withInt("type", 0).navigation();
            }

            @Override
            public void onResult(String s) {
                throw new AssertionError(s);
            }
        });
        // follow waits for the navigation made in onResult(Object) and runs that screen.
        return Trans.follow(null);
    }

    /** Waits for the screen to keep the document, then opens the kept copy from its row. */
    private static Intent openKept(Activity screen, File kept, String text) throws Exception {
        // The kept file's length only grows past zero once the screen has written it, so the
        // length is polled before the file is read as UTF-8.
        Host.await(() -> kept.length() > 0);
        assertTrue(new String(Files.readAllBytes(kept.toPath()), "UTF-8").contains(text));
        RecyclerView rows = screen.findViewById(R.id.rv_record);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reader = Trans.started(screen);
        assertEquals("file:///" + kept.getPath(), reader.getStringExtra("PARAMS_CACHE_URL"));
        return reader;
    }

    @Test
    public void regularAndEnterpriseDocumentsAreExchangedKeptAndOpened() throws Exception {
        // Both storage permissions are granted before any screen runs, so permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Trans.login("13800000001", "abc123");

        Activity regular = exchange("1022", "", 1, 1, 5);
        // A regular article is kept as articleId.html, here 1022.html, and opens in
        // ContentViewActivity.
        Intent reader = openKept(regular, new File(UserSession.getCacheRoot(), "1022.html"), "第二章 项目识别论证");
        assertEquals(ContentViewActivity.class.getName(), reader.getComponent().getClassName());

        Activity enterprise = exchange("2002", "8", 0, 0, 0);
        // An enterprise article is kept as enterpriseId_articleId.html, here 8_2002.html, and
        // opens in the enterprise reader.
        reader = openKept(enterprise, new File(UserSession.getCacheRoot(), "8_2002.html"), "第二条 采购审批");
        assertEquals(EnterpriseContentViewActivity.class.getName(), reader.getComponent().getClassName());

        for (Map<String, String> user : HostApplication.backend().rows("users")) {
            // Only the logged-in phone's row is checked.
            if ("13800000001".equals(user.get("phone"))) assertEquals("92", user.get("points"));   // 100 - 5 - 3
        }
        List<Map<String, String>> points = HostApplication.backend().rows("points");
        // The second-to-last ledger entry must be the first exchange's charge: score 5, action 0.
        assertEquals("5", points.get(points.size() - 2).get("score"));
        assertEquals("0", points.get(points.size() - 2).get("action"));
    }
}
