/*
 * Checks the notice list as a logged-in user. NoticeActivity must show three known titles. The row
 * whose NoticeBean has notice_id "2" is found through the adapter and clicked, and must start
 * WebLocalActivity with its title and a detail URL for that id. Both network types are then marked
 * disconnected in the connectivity shadow, and a second NoticeActivity started from the same
 * intent must still list all three titles without a network.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.bean.NoticeBean;
import cn.com.melnetia.asm.download.library.DownLoadService;
import cn.com.melnetia.asm.main.more.WebLocalActivity;
import cn.com.melnetia.asm.main.notice.NoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;

/** System notices, kept for offline use, a maintenance notice opening the web page. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void noticesOpenWebPageAndStayAvailableOffline() {
        MineTabTest.login("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class);
        NoticeActivity page = Host.start(intent);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_record);
        List<String> titles = Arrays.asList("文档审核结果", "系统维护通知", "招标投标法条文更新");
        // containsAll ignores order and any extra rows, so more notices than these three still
        // pass.
        Host.await(() -> Host.texts(list).containsAll(titles));

        // Scans adapter items until one has notice_id "2". If none does, get eventually throws and
        // the test fails.
        int row = 0;
        while (!"2".equals(((NoticeBean) ((DataAdapter) list.getAdapter()).getItems().get(row).object).notice_id)) row++;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // matching row must be on screen.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        final Intent[] web = new Intent[1];
        Host.await(() -> (web[0] = Host.nextStarted(page)) != null);
        assertEquals(WebLocalActivity.class.getName(), web[0].getComponent().getClassName());
        assertEquals("系统维护通知", web[0].getStringExtra("WWW_TITLE"));
        // The URL must both name the detail action and end with the same id that was searched for
        // in the adapter.
        assertTrue(web[0].getStringExtra("WWW_URL").contains("do=getNoticeDetail") && web[0].getStringExtra("WWW_URL").endsWith("newsid=2"));

        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi and mobile are both set to DISCONNECTED. getNetworkType2 must then report
        // TYPE_NO_NETWORK, confirming the offline state before the second load.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(net).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertEquals(DownLoadService.TYPE_NO_NETWORK, DownLoadService.getNetworkType2(RuntimeEnvironment.getApplication()));
        // The same intent is reused, so any difference in what is listed comes only from the
        // network state.
        NoticeActivity offline = Host.start(intent);
        RecyclerView stored = (RecyclerView) offline.findViewById(R.id.rv_record);
        Host.await(() -> Host.texts(stored).containsAll(titles));
    }
}
