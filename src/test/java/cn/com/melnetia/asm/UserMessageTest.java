/*
 * Logs in, opens the message list, and waits for two known messages. It checks that the backend's
 * first message row is unread, taps the first item, and waits for the reader. The same row is then
 * expected to read "true". The flag is read straight from the backend rows, so the check sees the
 * server's state and not a local copy.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.main.html.ContentViewActivity;
import cn.com.melnetia.asm.main.more.UserMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** My messages; opening one marks it read on the server and opens the reader. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageTest {

    @Test
    public void openingMessageMarksItReadAndOpensReader() {
        // Logging in first is needed because the messages belong to this user.
        MineTabTest.login("13800000001", "abc123");
        UserMessageActivity page = Host.start(new Intent(RuntimeEnvironment.getApplication(), UserMessageActivity.class));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_record);
        Host.await(() -> Host.texts(list).containsAll(Arrays.asList("收藏的法规已更新", "浏览过的法规已更新")));
        // is_read is kept in the backend as the string "false" or "true".
        assertEquals("false", HostApplication.backend().rows("messages").get(0).get("is_read"));

        // The test relies on the first list item being the backend's first message row.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        final Intent[] reader = new Intent[1];
        Host.await(() -> (reader[0] = Host.nextStarted(page)) != null);
        assertEquals(ContentViewActivity.class.getName(), reader[0].getComponent().getClassName());
        assertEquals("true", HostApplication.backend().rows("messages").get(0).get("is_read"));
    }
}
