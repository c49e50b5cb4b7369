/*
 * Logs in the first seed user, opens consultation detail 0, and waits for two rows with the text
 * "1" showing. Tapping the like area of row 1 must show a count of 2 and add a likes row. Tapping
 * it again must show 1 and remove that row. The helper like() looks up the row directly in the
 * backend store.
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.HostApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.consultationdetial.ConsultaionDetialActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Like a reply, then take the like back. */
@RunWith(RobolectricTestRunner.class)
public class ReplyLikeTest {

    /**
     * Scans every likes row for reply_id "2" by user_id "1" and returns the first match. It
     * returns null when there is none, which the second assertion uses to see the like withdrawn.
     */
    private static Map<String, String> like() {
        for (Map<String, String> row : HostApplication.backend().rows("likes")) {
            if ("2".equals(row.get("reply_id")) && "1".equals(row.get("user_id"))) return row;
        }
        return null;
    }

    @Test
    public void likesAndUnlikesAReply() {
        Consult.login("13800000001", "abc123");
        ConsultaionDetialActivity detail = Consult.openDetail(0);
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.rv_consultations);
        // Waiting for "1" as well means the counts are drawn before the first tap, so the later 2
        // is a change from 1.
        Host.await(() -> replies.getAdapter().getItemCount() == 2 && Consult.texts(replies).contains("1"));

        Consult.item(replies, 1).findViewById(R.id.ll_consultation_like).performClick();
        // Consult.item is called again inside each wait instead of keeping the earlier view, so
        // the check reads the view currently at position 1.
        Host.await(() -> "2".equals(((TextView) Consult.item(replies, 1).findViewById(R.id.tv_consultation_like_number)).getText().toString()));
        assertNotNull(like());

        Consult.item(replies, 1).findViewById(R.id.ll_consultation_like).performClick();
        Host.await(() -> "1".equals(((TextView) Consult.item(replies, 1).findViewById(R.id.tv_consultation_like_number)).getText().toString()));
        assertNull(like());
    }
}
