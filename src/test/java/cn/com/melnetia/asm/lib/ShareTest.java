/*
 * Opens the reader on one article and taps its share control. The next started screen must be the
 * share sheet, carrying a ShareBean whose link names the parent id and a mobid.
 */
package cn.com.melnetia.asm.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.ShareBean;
import cn.com.melnetia.asm.main.html.ContentViewActivity;
import cn.com.melnetia.asm.share.BottomShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader's share button opens the share sheet with the article's link and a MobLink id. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareOpensShareSheetWithLinkAndMobId() {
        ContentViewActivity reader = Lib.openReader("2", "中华人民共和国招标投标法", "第一章 总则", "第一条 立法目的");
        Lib.touch(reader.findViewById(R.id.ll_coursedetial_share));
        Intent sheet = Lib.next(reader);
        assertEquals(BottomShareActivity.class.getName(), sheet.getComponent().getClassName());
        String link = ((ShareBean) sheet.getSerializableExtra("ShareBean_")).getModeUrl();
        // The pattern needs at least one character after mobid=, so an empty id fails the test.
        // The link itself is the failure message.
        assertTrue(link, link.matches("https://docs\\.example/hjms/desktop/test\\.php\\?do=view&parentId=1001&mobid=.+"));
    }
}
