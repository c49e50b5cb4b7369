/*
 * Adds a nested folder to the backend, opens a law's knot tree and unfolds and folds it by tapping
 * rows. The tree is then opened again with the backend URL pointing at a closed port, and it must
 * still list what the store kept.
 */
package cn.com.melnetia.asm.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The knot tree folds and unfolds, and falls back to the stored knots offline. */
@RunWith(RobolectricTestRunner.class)
public class KnotTreeTest {

    @Test
    public void folderUnfoldsAndFoldsAndTheTreeShowsOffline() {
        // The backend's add returns the new row's id, and the second add uses it as fatherId,
        // which gives a two-level folder under knot 102.
        String section = HostApplication.backend().add("knots", "fatherId", "102", "isArticle", "0", "title", "第一节 一般规定");
        HostApplication.backend().add("knots", "fatherId", section, "isArticle", "0", "title", "一、名词解释");
        RecyclerView rv = Lib.openTree("2", "中华人民共和国招标投标法");
        // Waiting on a top-level row first ensures the tree has loaded; the absence check after it
        // would also pass on an empty list.
        Lib.row(rv, "第五条 基本原则");
        assertFalse(Lib.shown(rv).contains("第一条 立法目的"));
        Lib.tap(rv, "第一章 总则");
        Lib.row(rv, "第一条 立法目的");
        Lib.tap(rv, "第一节 一般规定");
        Lib.row(rv, "一、名词解释");
        Lib.tap(rv, "第一章 总则");
        // Folding is awaited, since the rows may change only after the click has been handled.
        Host.await(() -> !Lib.shown(rv).contains("第一条 立法目的"));
        // Folding the chapter must also hide rows of the section inside it, not only its direct
        // children.
        assertFalse(Lib.shown(rv).contains("一、名词解释")); // folded with the chapter it lies in

        // Port 1 on the loopback address refuses connections, so every request fails and the tree
        // can only come from the stored knots.
        System.setProperty("asm.backend.url", "http://127.0.0.1:1");
        RecyclerView offline = Lib.openTree("2", "中华人民共和国招标投标法");
        Lib.row(offline, "第五条 基本原则");
        assertTrue(Lib.shown(offline).contains("第一章 总则"));
        // Offline the chapter is listed but its article row is absent.
        assertEquals(-1, Lib.shown(offline).indexOf("第二条 适用范围"));
    }
}
