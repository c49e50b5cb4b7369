/*
 * Parses one notice from JSON with a plain Gson instance, which picks up the type adapter that
 * NoticeBean carries, and checks how its fields map.
 */
package cn.com.melnetia.asm.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.com.melnetia.asm.bean.NoticeBean;

import com.google.gson.Gson;

import org.junit.Test;

/** A notice as the server and the push payload send it, read through the bean's own type adapter. */
public class NoticeBeanJsonTest {

    @Test
    public void readsNoticeFieldsAndSkipsUnknownOnes() {
        // notice_type is sent as a number and extra as a nested object the bean does not have, so
        // parsing must turn the number into a string and step over the unknown value without
        // failing.
        String json = "{\"notice_id\":\"7\",\"notice_type\":3,\"notice_title\":\"t\",\"extra\":{\"a\":1},"
                + "\"notice_date\":\"2026-12-01 08:30:00\",\"notice_documentid\":\"42\"}";
        NoticeBean bean = new Gson().fromJson(json, NoticeBean.class);
        assertEquals("7", bean.notice_id);
        assertEquals("3", bean.notice_type);
        assertEquals("42", bean.notice_documentid);
        // Only non-null is asserted for the date, so the form it is parsed into is left open.
        assertNotNull(bean.notice_date);
        // notice_url is absent from the JSON, and the field stays null.
        assertNull(bean.notice_url);
    }
}
