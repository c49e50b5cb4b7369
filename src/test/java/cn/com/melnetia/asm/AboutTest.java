/*
 * Robolectric test that starts the about screen and waits until its list holds fourteen items,
 * including the expected project name. It picks the first row of item type 52 and checks that this
 * row carries the named project. Clicking that row must start WebLocalActivity with the project's
 * link, title and bean as extras.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.bean.RegulationProjectItemBean;
import cn.com.melnetia.asm.main.about.AboutActivity;
import cn.com.melnetia.asm.main.more.WebLocalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about page lists the company's projects; a project opens in the web page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutListsProjectsAndOpensOneInWebPage() {
        AboutActivity page = Host.start(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_about);
        // Both the item count and the name are polled, because the list fills asynchronously after
        // the activity starts.
        Host.await(() -> list.getAdapter().getItemCount() == 14 && Host.texts(list).contains("恒远科技集团"));
        int row = 0;
        while (((DataAdapter) list.getAdapter()).getItems().get(row).type != 52) row++;
        RegulationProjectItemBean first = (RegulationProjectItemBean) ((DataAdapter) list.getAdapter()).getItems().get(row).object;
        assertEquals("恒远科技集团", first.name);

        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        final Intent[] web = new Intent[1];
        // The assignment inside the lambda keeps the intent once nextStarted returns one. A
        // one-element array is used because a lambda can only capture effectively final variables.
        Host.await(() -> (web[0] = Host.nextStarted(page)) != null);
        assertEquals(WebLocalActivity.class.getName(), web[0].getComponent().getClassName());
        assertEquals("https://b.eqxiu.com/s/1Af4Sff4", web[0].getStringExtra("WWW_URL"));
        assertEquals("恒远科技集团", web[0].getStringExtra("WWW_TITLE"));
        assertEquals("恒远科技集团", ((RegulationProjectItemBean) web[0].getSerializableExtra("DATA")).name);
    }
}
