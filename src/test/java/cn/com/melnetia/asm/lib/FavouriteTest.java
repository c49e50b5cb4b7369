/*
 * Logs in, opens article 1002 through its knot tree and touches the reader's favourite button
 * twice. Each time it waits until the backend's collections table and the icon's drawable agree on
 * the new state.
 */
package cn.com.melnetia.asm.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import cn.com.melnetia.asm.HostApplication;
import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.html.ContentViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The reader's favourite button adds the article to the user's favourites and takes it out again; its icon follows. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    /**
     * Counts collections rows for article 1002 across every user and enterprise; a count above 1
     * would mean a duplicate add.
     */
    private static long stored() {
        return HostApplication.backend().rows("collections").stream().filter((Map<String, String> c) -> "1002".equals(c.get("article_id"))).count();
    }

    /**
     * Returns the resource id that Robolectric's shadow recorded for the icon's drawable, so icons
     * are compared by resource and not by bitmap.
     */
    private static int icon(ContentViewActivity reader) {
        return shadowOf(((ImageView) reader.findViewById(R.id.iv_coursedetial_collection)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheArticle() {
        Lib.login();
        ContentViewActivity reader = Lib.openReader("2", "中华人民共和国招标投标法", "第一章 总则", "第二条 适用范围");
        // Waiting for the server's article properties first means the toggle starts only after the
        // reader has heard from the server.
        Lib.awaitProps(reader);
        // The article starts out of the favourites, so the first touch must add it.
        assertEquals(0, stored());
        Lib.touch(reader.findViewById(R.id.ll_coursedetial_collection));
        // Each wait needs the store and the icon to agree, so a drawable change with no server
        // write keeps the condition false.
        Host.await(() -> stored() == 1 && icon(reader) == R.drawable.icon_read_collect_press);
        Lib.touch(reader.findViewById(R.id.ll_coursedetial_collection));
        Host.await(() -> stored() == 0 && icon(reader) == R.drawable.icon_read_collect);
    }
}
