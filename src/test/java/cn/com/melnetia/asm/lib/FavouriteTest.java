package cn.com.melnetia.asm.lib;

import cn.com.melnetia.asm.HostApplication;
import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.html.ContentViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Job B4: the reader's favourite button adds the article to the user's favourites and takes it out again. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    private static long stored() {
        return HostApplication.backend().rows("collections").stream().filter((Map<String, String> c) -> "1001".equals(c.get("article_id"))).count();
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheArticle() {
        Lib.login();
        ContentViewActivity reader = Lib.openReader("2", "中华人民共和国招标投标法", "第一章 总则", "第一条 立法目的");
        Host.settle(300);
        Lib.touch(reader.findViewById(R.id.ll_coursedetial_collection));
        Host.await(() -> stored() == 1);
        Host.settle(300);
        Lib.touch(reader.findViewById(R.id.ll_coursedetial_collection));
        Host.await(() -> stored() == 0);
    }
}
